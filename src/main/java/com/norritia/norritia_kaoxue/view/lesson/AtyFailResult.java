/*
 * Offers retry or exit after a failed attempt and reports the choice to the caller as result 1 or
 * 0.
 */
package com.norritia.norritia_kaoxue.view.lesson;

import android.view.View;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 答题失败：重来返回 1，退出返回 0
 */
public class AtyFailResult extends AbstractAppActivity implements View.OnClickListener {

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_fail_result);
		findViewById(R.id.btnRetry).setOnClickListener(this);
		findViewById(R.id.btnExit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any button other than retry, that is exit, gives 0.
		setResult(v.getId() == R.id.btnRetry ? 1 : 0);
		finish();
	}

	@Override
	public boolean onBack() {
		// Back is treated as exit; the code is set before the host's back handling closes the
		// screen.
		setResult(0);
		return false;
	}
}

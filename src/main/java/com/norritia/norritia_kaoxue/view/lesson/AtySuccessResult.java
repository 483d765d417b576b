/*
 * Offers finish or retry after a passed attempt and reports the choice as result 2 or 1.
 */
package com.norritia.norritia_kaoxue.view.lesson;

import android.view.View;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 答题成功：完成返回 2，重来返回 1
 */
public class AtySuccessResult extends AbstractAppActivity implements View.OnClickListener {

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_success_result);
		findViewById(R.id.btnRetry).setOnClickListener(this);
		findViewById(R.id.btnFinish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every button except retry gives 2, so it counts as finishing.
		setResult(v.getId() == R.id.btnRetry ? 1 : 2);
		finish();
	}

	@Override
	public boolean onBack() {
		// Back counts as finishing, so the lesson screen still moves to the next lesson.
		setResult(2);
		return false;
	}
}

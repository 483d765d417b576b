/*
 * Shows the score passed in the intent, or 0 if none came, and closes when finish is tapped.
 */
package com.norritia.norritia_kaoxue.view.read;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 单词学习完成：显示得分
 */
public class AtyReadSuccessResult extends AbstractAppActivity {

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_read_success_result);
		((TextView) findViewById(R.id.txtScore)).setText(String.valueOf(getIntent().getIntExtra("score", 0)));
		findViewById(R.id.btnFinish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * score must not be null, since intValue is called on it before the intent is sent.
	 */
	public static void launch(Activity activity, Integer score, String type2Id) {
		activity.startActivity(new Intent(activity, AtyReadSuccessResult.class)
				.putExtra("score", score.intValue()).putExtra("_type2Id", type2Id));
	}
}

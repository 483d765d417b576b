package com.norritia.norritia_kaoxue.view.lesson;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 课时：显示当前课时，学完后置 finished；返回 RESULT_CANCELED，列表不再自动打开下一课
 */
public class AtyLesson extends AbstractAppActivity implements View.OnClickListener {

	public static boolean finished = false;

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_lesson);
		((TextView) findViewById(R.id.txtType4Name)).setText(getBeans().getType4Name2());
		((TextView) findViewById(R.id.txtType5Name)).setText(getBeans().getType5Name2());
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnFinish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnFinish) {
			markFinished();
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	protected void markFinished() {
		finished = true;
	}

	public static void start(Activity activity) {
		activity.startActivityForResult(new Intent(activity, AtyLesson.class), 3002);
	}
}

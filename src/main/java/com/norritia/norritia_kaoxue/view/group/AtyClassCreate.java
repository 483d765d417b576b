/*
 * Shows a screen about starting a class whose only control, the back button, closes it. start
 * opens it from any activity with plain startActivity, so nothing comes back to the caller.
 */
package com.norritia.norritia_kaoxue.view.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 创建班级：说明如何开班（服务端没有开班接口）
 */
public class AtyClassCreate extends AbstractAppActivity {

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_class_create);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public static void start(Activity activity) {
		// No request code is used, unlike the lesson screens, so the caller never receives a
		// result from this screen.
		activity.startActivity(new Intent(activity, AtyClassCreate.class));
	}
}

/*
 * Reuses the phone-binding screen for account binding: once the parent has built its views, the
 * phone field is filled from the draft store's cover path, and start opens the screen for a result
 * with the given type.
 */
package com.norritia.norritia_kaoxue.view.login;

import android.app.Activity;
import android.content.Intent;

import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.view.binding.AtyBindingPhone;

/**
 * 绑定账号时验证手机：手机号由上一界面放在 DraftStore 的 cover path，成功返回 1
 */
public class AtyRegisterPhone extends AtyBindingPhone {

	@Override
	protected void initViews() {
		super.initViews();
		phoneET.setText(DraftStore.getInstance().getCoverPath());
	}

	public static void start(int type, Activity activity, int requestCode) {
		Intent intent = new Intent(activity, AtyRegisterPhone.class);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, requestCode);
	}
}

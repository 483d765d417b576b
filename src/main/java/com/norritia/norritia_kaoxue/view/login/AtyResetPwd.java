/*
 * Second step of password recovery. It checks the two password fields, then writes the new
 * password into the draft store's category field just before starting SetPasswordByPhoneTask,
 * which receives no password argument. The requesting flag allows only one request at a time; on
 * success the screen sets result code 1 and closes.
 */
package com.norritia.norritia_kaoxue.view.login;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.account.task.SetPasswordByPhoneTask;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 找回密码第二步：DraftStore 中已有手机号（content）和验证码（summary），设置新密码，成功后返回 1
 */
public class AtyResetPwd extends AbstractAppActivity implements View.OnClickListener {

	private EditText passwordET;
	private EditText password2ET;
	private boolean requesting;

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_reset_pwd);
		passwordET = (EditText) findViewById(R.id.inputPassword);
		password2ET = (EditText) findViewById(R.id.inputPassword2);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
			return;
		}
		String pwd = passwordET.getText().toString();
		// Both entries must match and be at least six characters long; for example "abc12" is
		// rejected with a tip and nothing is sent.
		if (pwd.length() < 6 || !pwd.equals(password2ET.getText().toString())) {
			Toast.makeText(this, R.string.resetPwdInputTip, Toast.LENGTH_SHORT).show();
			return;
		}
		// Checked after validation, so repeat taps during a pending request are dropped silently;
		// the flag is cleared only in refreshView.
		if (requesting) {
			return;
		}
		requesting = true;
		showLoading();
		// The password travels through the draft store, so it must be stored before the task is
		// created.
		DraftStore.getInstance().setCategory(pwd);
		new SetPasswordByPhoneTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {
			@Override
			public void onProgressUpdate(int taskId, Void... values) {
			}

			@Override
			public void refreshView(int taskId, Boolean ok) {
				requesting = false;
				hideLoading();
				// A null result counts as failure, like false, and the screen stays open for
				// another try.
				if (ok != null && ok) {
					Toast.makeText(AtyResetPwd.this, R.string.resetPwdSuccessTip, Toast.LENGTH_SHORT).show();
					setResult(1);
					finish();
				} else {
					Toast.makeText(AtyResetPwd.this, R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}

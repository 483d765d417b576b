/*
 * Registers a new account in three steps. The user asks for a phone code, then submitting runs a
 * name check, and only a passed check leads to the registration task. Input passes to the tasks
 * through DraftStore fields. All three tasks report to one Callback class that branches on task id
 * 0, 1 or 2. The requesting flag blocks new requests until a step finishes.
 */
package com.norritia.norritia_kaoxue.view.login;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.account.task.CheckAccountNameTask;
import com.norritia.norritia_kaoxue.account.task.RegisterTask;
import com.norritia.norritia_kaoxue.account.task.RequestPhoneTokenTask;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.CheckUtils;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 注册：检查账号名，取手机验证码，提交注册
 */
public class AtyRegister extends AbstractAppActivity implements View.OnClickListener {

	private EditText accountET;
	private EditText nameET;
	private EditText passwordET;
	private EditText phoneET;
	private EditText tokenET;
	/**
	 * True while any task runs; it also blocks submit while a code request is pending.
	 */
	private boolean requesting;

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_register);
		accountET = (EditText) findViewById(R.id.inputAccount);
		nameET = (EditText) findViewById(R.id.inputName);
		passwordET = (EditText) findViewById(R.id.inputPassword);
		phoneET = (EditText) findViewById(R.id.inputPhone);
		tokenET = (EditText) findViewById(R.id.inputToken);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnGetToken).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnGetToken:
			// A toast about the phone appears only when no request is running; taps during a
			// request are ignored without a message.
			if (!requesting && CheckUtils.isMobile(phoneET.getText().toString())) {
				requesting = true;
				// RequestPhoneTokenTask reads the phone from the cover path
				DraftStore.getInstance().setCoverPath(phoneET.getText().toString());
				// Task id 0. Its tip is shown when the request succeeds, because refreshView swaps
				// the meaning for this id.
				new RequestPhoneTokenTask(0, new Callback(R.string.registerTokenSent));
			} else if (!requesting) {
				Toast.makeText(this, R.string.bindingPhoneErrTip1, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnSubmit:
			if (requesting) {
				break;
			}
			// Example: a 3-letter account, a 5-character password or an empty code stops here.
			// Name and phone are not checked before sending.
			if (accountET.length() < 4 || passwordET.length() < 6 || tokenET.length() == 0) {
				Toast.makeText(this, R.string.registerInputTip, Toast.LENGTH_SHORT).show();
				break;
			}
			requesting = true;
			// The loading view stays up through both the name check and registration, and is
			// hidden only in refreshView.
			showLoading();
			DraftStore draft = DraftStore.getInstance();
			draft.setCoverPath(accountET.getText().toString());
			draft.setSubject(nameET.getText().toString());
			// Task id 1. Its tip appears only when the check fails; a passing check goes on to
			// register.
			new CheckAccountNameTask(1, new Callback(R.string.registerNameTaken));
			break;
		}
	}

	/**
	 * Writes every input into the draft again, since a new task reads its own fields, then sends
	 * task id 2, whose tip appears when registration fails.
	 */
	private void register() {
		DraftStore draft = DraftStore.getInstance();
		draft.setCoverPath(accountET.getText().toString());
		draft.setSubject(nameET.getText().toString());
		draft.setCategory(passwordET.getText().toString());
		draft.setContent(phoneET.getText().toString());
		draft.setSummary(tokenET.getText().toString());
		new RegisterTask(2, new Callback(R.string.registerFailTip));
	}

	private class Callback implements BaseTask.CallbackNoticeView<Void, Boolean> {
		private final int failTip;

		Callback(int failTip) {
			this.failTip = failTip;
		}

		@Override
		public void onProgressUpdate(int taskId, Void... values) {
		}

		@Override
		public void refreshView(int taskId, Boolean ok) {
			// A null result counts as a failure.
			boolean success = ok != null && ok;
			// The code request never showed loading, so only the flag is cleared. A success shows
			// the sent tip, and a failure shows the server error.
			if (taskId == 0) {
				requesting = false;
				Toast.makeText(AtyRegister.this, success ? failTip : R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
				return;
			}
			// A passed name check chains into register with requesting still true and loading
			// still shown, so the user cannot submit twice.
			if (taskId == 1 && success) {
				register();
				return;
			}
			// Reached after a failed name check or any registration result; both end the request
			// and hide loading.
			requesting = false;
			hideLoading();
			// Only a successful registration closes the screen; a failure keeps the input so the
			// user can try again.
			if (success) {
				Toast.makeText(AtyRegister.this, R.string.registerSuccessTip, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(AtyRegister.this, failTip, Toast.LENGTH_SHORT).show();
			}
		}
	}
}

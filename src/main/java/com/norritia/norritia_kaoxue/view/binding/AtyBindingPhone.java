/*
 * Both buttons share the requesting flag, so only one request runs at a time until refreshView
 * clears it. One Callback class serves both requests and tells them apart by task id: 0 for the
 * verification code, 1 for the bind.
 */
package com.norritia.norritia_kaoxue.view.binding;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.CheckUtils;
import com.norritia.norritia_kaoxue.task.account.BindPhoneTask;
import com.norritia.norritia_kaoxue.task.account.GetPhoneTokenTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 绑定手机：取验证码后提交绑定，成功返回 1
 */
public class AtyBindingPhone extends AbstractAppActivity implements View.OnClickListener {

	protected EditText phoneET;
	private EditText tokenET;
	private boolean requesting;

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_binding_phone);
		phoneET = (EditText) findViewById(R.id.inputPhone);
		tokenET = (EditText) findViewById(R.id.inputToken);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnGetToken).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		String phone = getBeans().getLoginResult().getInfoData().getPhone();
		TextView current = (TextView) findViewById(R.id.txtPhone);
		// The current-number line is hidden when the account has no phone.
		current.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
		current.setText(phone);
	}

	@Override
	public void onClick(View v) {
		String phone = phoneET.getText().toString();
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnGetToken:
			if (!CheckUtils.isMobile(phone)) {
				Toast.makeText(this, R.string.bindingPhoneErrTip1, Toast.LENGTH_SHORT).show();
			} else if (!requesting) {
				requesting = true;
				// Unlike submit, asking for a code shows no loading dialog.
				new GetPhoneTokenTask(0, new Callback(), phone);
			}
			break;
		case R.id.btnSubmit:
			// Invalid input or a request in flight is ignored here without a message.
			if (!requesting && CheckUtils.isMobile(phone) && tokenET.length() > 0) {
				requesting = true;
				showLoading();
				// The phone and the typed code are passed in this order as the task's params.
				new BindPhoneTask(1, new Callback(), phone, tokenET.getText().toString());
			}
			break;
		}
	}

	private class Callback implements BaseTask.CallbackNoticeView<Void, Boolean> {
		@Override
		public void onProgressUpdate(int taskId, Void... values) {
		}

		@Override
		public void refreshView(int taskId, Boolean ok) {
			// Cleared first on every reply, success or not, so both buttons work again.
			requesting = false;
			hideLoading();
			// A null result counts as failure.
			boolean success = ok != null && ok;
			if (!success) {
				Toast.makeText(AtyBindingPhone.this, R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
			} else if (taskId == 0) {
				Toast.makeText(AtyBindingPhone.this, R.string.registerTokenSent, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(AtyBindingPhone.this, R.string.bindingPhoneSuccessTip, Toast.LENGTH_SHORT).show();
				// Result code 1 tells the calling screen that the phone was bound.
				setResult(1);
				finish();
			}
		}
	}
}

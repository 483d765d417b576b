/*
 * Screen for binding a new WeChat number: it shows the current one, sends the new number with the
 * login password and closes on success.
 */
package com.norritia.norritia_kaoxue.view.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.task.account.BindWeChatTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 绑定微信号：微信号和登录密码
 */
public class AtyBindingWeChat extends AbstractAppActivity implements View.OnClickListener {

	private EditText wechatET;
	private EditText passwordET;
	private boolean requesting;

	@Override
	protected void initViews() {
		setContentView(R.layout.aty_binding_wechat);
		wechatET = (EditText) findViewById(R.id.inputNewWeChat);
		passwordET = (EditText) findViewById(R.id.inputPassword);
		((TextView) findViewById(R.id.txtWeChat)).setText(getBeans().getLoginResult().getInfoData().getWechatNo());
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.txtSubmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click other than back is treated as submit.
		if (v.getId() == R.id.btnBack) {
			finish();
			return;
		}
		// A new number under 2 characters, a password under 4, or a request in flight is silently
		// ignored.
		if (requesting || wechatET.length() < 2 || passwordET.length() < 4) {
			return;
		}
		requesting = true;
		showLoading();
		// Task id 0 is not checked in the callback, since there is only one request type.
		new BindWeChatTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>() {
			@Override
			public void onProgressUpdate(int taskId, Void... values) {
			}

			@Override
			public void refreshView(int taskId, Boolean ok) {
				// Reset before anything else so a failed attempt can be retried.
				requesting = false;
				hideLoading();
				if (ok != null && ok) {
					Toast.makeText(AtyBindingWeChat.this, R.string.bindingWeChatSuccessTip, Toast.LENGTH_SHORT).show();
					// Closes without setting a result, unlike the phone binding screen.
					finish();
				} else {
					Toast.makeText(AtyBindingWeChat.this, R.string.serverErrMsg, Toast.LENGTH_SHORT).show();
				}
			}
		}, wechatET.getText().toString(), passwordET.getText().toString());
	}
}

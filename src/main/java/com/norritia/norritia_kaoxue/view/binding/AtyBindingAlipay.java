/*
 * Screen for binding a new Alipay account. `initData` shows the current account from the cached
 * user info, or hides that label when there is none. It registers this class as text watcher on
 * both inputs, and each edit refreshes the clear buttons and the submit colour. Submit starts a
 * BindAlipayTask with the new account and the password. The `submitting` flag blocks repeat taps
 * until the callback hides the loading view and, on true, shows success and finishes.
 */
package com.norritia.norritia_kaoxue.view.binding;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.task.account.BindAlipayTask;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

public class AtyBindingAlipay extends AbstractAppActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
	
	private ImageButton backButton;
	private TextView alipayText;
	private EditText alipayInput;
	private TextView submitText;
	private TextView newAlipayTips;
	private EditText passwordInput;
	private TextView passwordTips;
	private ImageButton clearAlipayButton;
	private ImageButton clearPasswordButton;
	/**
	 * Set when a task starts and cleared only in `handleResult`, so a second tap while the task is
	 * pending does nothing.
	 */
	private boolean submitting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_binding_alipay);
		backButton = (ImageButton) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		alipayText = (TextView) findViewById(R.id.txtAlipay);
		submitText = (TextView) findViewById(R.id.txtSubmit);
		submitText.setOnClickListener(this);
		alipayInput = (EditText) findViewById(R.id.inputNewAlipay);
		alipayInput.addTextChangedListener(this);
		alipayInput.setOnFocusChangeListener(this);
		passwordInput = (EditText) findViewById(R.id.inputPassword);
		passwordInput.setOnFocusChangeListener(this);
		passwordInput.addTextChangedListener(this);
		newAlipayTips = (TextView) findViewById(R.id.txtNewAlipayTips);
		passwordTips = (TextView) findViewById(R.id.txtPasswordTips);
		clearAlipayButton = (ImageButton) findViewById(R.id.btnClearNewAlipay);
		clearAlipayButton.setOnClickListener(this);
		clearPasswordButton = (ImageButton) findViewById(R.id.btnClearPassword);
		clearPasswordButton.setOnClickListener(this);
		
		// The current account is appended on a new line under the label's existing text.
		String alipay = ImageLoader.getInstance().getCache().getMyInfo().getInfoData().getAlipay(); 
		if (!TextUtils.isEmpty(alipay)) {
			alipayText.setText(alipayText.getText() + "\n" + alipay);
		}
		alipayText.setVisibility(TextUtils.isEmpty(alipay) ? View.GONE : View.VISIBLE);
		updateButtons();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
			
		case R.id.btnClearNewAlipay:
			alipayInput.setText("");
			break;
			
		case R.id.btnClearPassword:
			passwordInput.setText("");
			break;
			
		case R.id.txtSubmit:
			if (!submitting) {
				submitting = true;
				showLoading();
				new BindAlipayTask(0, new BaseTask.CallbackNoticeView() {

					@Override
					public void onProgressUpdate(int what, Object[] objects) {
						handleProgress(what, (Void[]) objects);
					}

					@Override
					public void refreshView(int what, Object obj) {
						handleResult(what, (Boolean) obj);
					}
					
					public void handleResult(int what, Boolean success) {
						submitting = false;
						hideLoading();
						// A null or false result only hides loading and re-enables submit, leaving
						// both inputs as typed.
						if (success != null && success) {
							Toast.makeText(AtyBindingAlipay.this, R.string.bindingAlipaySuccessTip, Toast.LENGTH_SHORT).show();
							AtyBindingAlipay.this.finish();
						}
					}

					public void handleProgress(int what, Void[] values) {
						
					}
				}, alipayInput.getText().toString(), passwordInput.getText().toString());
			}
			break;
		}
	}

	private void updateButtons() {
		// Each clear button becomes invisible when its field is empty, but it keeps its layout
		// space.
		clearAlipayButton.setVisibility(TextUtils.isEmpty(alipayInput.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
		clearPasswordButton.setVisibility(TextUtils.isEmpty(passwordInput.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
		// Submit is shown enabled when the account has at least 2 characters and the password at
		// least 4, e.g. "ab" with "1234" enables it, while "a" with "12345" does not.
		ViewUtils.setEnableColor(submitText, -14244198, alipayInput.getText().toString().length() > 1 && passwordInput.length() > 3);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both inputs share this watcher, so an edit in either one re-evaluates all three
		// controls.
		updateButtons();
	}

	@Override
	public void afterTextChanged(Editable s) {}
	
}

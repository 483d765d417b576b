/*
 * Runs the forgot-account screen: the user enters a phone number, requests a token, types the
 * token and submits it to open AtyResetPwd. initData wires every view to this activity as its
 * click, focus and text listener. Each text change calls freshButton, which re-evaluates the clear
 * buttons and the enabled look of the two action buttons. getToken and the submit branch of
 * onClick each write their input into DraftStore and start a background task, and they share the
 * requestng flag, so only one request runs at a time. A successful token request starts a
 * 60-second TokenCountDownTimer and clears tokenButtonEnable until onFinish sets it back.
 */
package com.norritia.norritia_kaoxue.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.account.task.CheckPhoneTokenTask;
import com.norritia.norritia_kaoxue.account.task.ForgetPasswordTask;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.CheckUtils;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

public class AtyForgetAccount extends AbstractAppActivity implements
		TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

	private EditText newPhoneET;
	private EditText tokenET;
	private ImageButton clearNewPhoneIB;
	private ImageButton clearTokenIB;
	private ImageButton backIB;
	private Button getTokenB;
	private Button submitB;
	private TextView tokenTipsTV;
	private TextView newPhoneTipsTV;
	/**
	 * Created once in initData with a 60000 ms span and a 1000 ms tick; onDestroy cancels it and
	 * sets it to null, which the token callback checks.
	 */
	private TokenCountDownTimer timer;
	/**
	 * The token button's label as laid out, kept so onTick can append the seconds and onFinish can
	 * restore the plain text.
	 */
	private String normalTokenValue;
	/**
	 * Cleared while the countdown runs; freshButton and onFinish show the token button enabled
	 * only when this is true and the phone passes CheckUtils.isMobile.
	 */
	private boolean tokenButtonEnable = true;
	/**
	 * Set while a token or submit request is pending and cleared in that task's handleResult; both
	 * requests check it, so further taps are ignored until the pending one answers.
	 */
	private boolean requestng = false;
	
	/**
	 * Counts down on the token button until a new token may be requested.
	 */
	class TokenCountDownTimer extends CountDownTimer {

		public TokenCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds by integer division: with 59999 ms left the label becomes the stored
			// text plus " (59s)".
			getTokenB.setText(normalTokenValue + " ("
					+ millisUntilFinished / 1000 + "s)");
		}

		@Override
		public void onFinish() {
			tokenButtonEnable=true;
			getTokenB.setText(normalTokenValue);
			// Re-enables the token button only if the phone field still holds a number that
			// CheckUtils.isMobile accepts.
			ViewUtils.setEnable(getTokenB, -14244198,  (tokenButtonEnable && CheckUtils.isMobile(newPhoneET.getText().toString())));
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_forget_account);
		

		backIB = (ImageButton) findViewById(R.id.btnBack);
		backIB.setOnClickListener(this);

		getTokenB = (Button) findViewById(R.id.btnGetToken);
		getTokenB.setOnClickListener(this);

		submitB = (Button) findViewById(R.id.btnSubmit);
		submitB.setOnClickListener(this);
		

		newPhoneET = (EditText) findViewById(R.id.inputPhone);
		newPhoneET.addTextChangedListener(this);
		newPhoneET.setOnFocusChangeListener(this);

		tokenET = (EditText) findViewById(R.id.inputToken);
		tokenET.setOnFocusChangeListener(this);
		tokenET.addTextChangedListener(this);

		tokenTipsTV = (TextView) findViewById(R.id.txtTokenTips);
		newPhoneTipsTV = (TextView) findViewById(R.id.txtNewPhoneTips);
		

		clearNewPhoneIB = (ImageButton) findViewById(R.id.btnClearNewPhone);
		clearNewPhoneIB.setOnClickListener(this);
		clearTokenIB = (ImageButton) findViewById(R.id.btnClearToken);
		clearTokenIB.setOnClickListener(this);
		timer = new TokenCountDownTimer(60000, 1000);

		// Read after the button is found and before any tick has rewritten it, so the stored label
		// is the one from the layout.
		normalTokenValue = getTokenB.getText().toString();
		freshButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from touching the destroyed views; nulling the field lets a late
		// token result skip timer.start.
		timer.cancel();
		timer = null;
	}

	private void getToken() {
		if(requestng){
			return;
		}
		requestng=true;
		// The phone number is stored with setContent before the task is created.
		DraftStore.getInstance().setContent(newPhoneET.getText().toString());
		// Disabled at once so the button cannot be pressed again while the request runs.
		ViewUtils.setEnable(getTokenB, R.drawable.s_btn_green,false);
		new ForgetPasswordTask(0, new BaseTask.CallbackNoticeView() {
			
			@Override
			public void refreshView(int taskId, Object result) {
				handleResult(taskId, (Boolean) result);
			}
			
			@Override
			public void onProgressUpdate(int taskId, Object[] values) {
				handleProgress(taskId, (Void[]) values);
				
			}
			
			private void handleResult(int taskId, Boolean result){
				requestng=false;
				// A null or false result leaves the countdown unstarted.
				if (result==null || result==false) {
					return;
				}
				// The timer is null only after onDestroy, so a result that arrives after the
				// screen closed does nothing more.
				if (timer == null) {
					return;
				}
				timer.start();
				tokenButtonEnable=false;
			}
			
			private void handleProgress(int taskId, Void[] values){
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClearNewPhone:
			newPhoneET.setText("");
			break;
		case R.id.btnGetToken:
			// Guards against taps while the button is disabled, on top of the requestng check
			// inside getToken.
			if(!getTokenB.isEnabled()){
				break;
			}
			getToken();
			break;
		case R.id.btnClearToken:
			tokenET.setText("");
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSubmit:
			// Uses the same requestng flag as getToken, so submit is also ignored while a token
			// request is pending.
			if(requestng){
				return;
			}
			requestng=true;
			showLoading();
			// The typed token is stored with setSummary before CheckPhoneTokenTask starts.
			DraftStore.getInstance().setSummary(tokenET.getText().toString());
			new CheckPhoneTokenTask(0, new BaseTask.CallbackNoticeView() {
				
				@Override
				public void refreshView(int taskId, Object result) {
					handleResult(taskId, (Boolean) result);
				}
				
				@Override
				public void onProgressUpdate(int taskId, Object[] values) {
					handleProgress(taskId, (Void[]) values);
					
				}
				
				private void handleResult(int taskId, Boolean result){
					requestng=false;
					// Loading is hidden before the result is checked, so it goes away on failure
					// as well.
					hideLoading();
					if (result==null || result==false) {
						return;
					}
					Toast.makeText(AtyForgetAccount.this,
							R.string.forgetAccountSuccessTip, Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(AtyForgetAccount.this, AtyResetPwd.class);
					// Started for a result so onActivityResult can close this screen when
					// AtyResetPwd returns result code 1.
					startActivityForResult(intent, 0);
				}
				private void handleProgress(int taskId, Void[] values){
					
				}
			});
			break;
		default:
			break;
		}
	}

	private void freshButton() {
		clearNewPhoneIB.setVisibility(TextUtils.isEmpty(newPhoneET.getText().toString()) ? View.INVISIBLE
				: View.VISIBLE);
		clearTokenIB
				.setVisibility(TextUtils.isEmpty(tokenET.getText().toString()) ? View.INVISIBLE
						: View.VISIBLE);
		ViewUtils.setEnableColor(getTokenB,
				-14244198,
				(tokenButtonEnable && CheckUtils.isMobile(newPhoneET.getText()
						.toString())));

		// Submit looks enabled only when the token is exactly 4 characters; 3 or 5 characters both
		// turn it off.
		ViewUtils.setEnableColor(submitB,
				-14244198,
				(tokenET.getText().toString().length()==4));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields share this listener, so typing in either one refreshes every button.
		freshButton();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==1){
			finish();
		}
	}
	
	
}

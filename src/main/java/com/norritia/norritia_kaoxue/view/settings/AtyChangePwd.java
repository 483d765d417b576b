/*
 * Activity screen for changing a password: two text fields, each with a clear button that shows
 * only while its field holds text, and a change button that sends both values to
 * ChangePasswordTask. The layout and listeners are built from initData rather than onCreate. A
 * submitting flag blocks repeat submissions until the task's callback runs. On a true result the
 * screen shows a confirmation and closes; otherwise it only hides the loading state.
 */
package com.norritia.norritia_kaoxue.view.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.task.user.ChangePasswordTask;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

public class AtyChangePwd extends AbstractAppActivity implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener{
	
	private ImageButton backButton;
	private EditText oldPwdInput;
	private EditText newPwdInput;
	private ImageButton clearOldPwdButton;
	private ImageButton clearNewPwdButton;
	private Button changeButton;
	
	/**
	 * Set when a change request starts and cleared in the task callback; while it is true, further
	 * taps on the change button do nothing.
	 */
	private boolean submitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// initWidget calls setContentView itself, so all view lookups happen here, after the base
		// class's own initData.
		initWidget();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClearOldPwd:
			oldPwdInput.setText("");
			break;
		case R.id.btnClearNewPwd:
			newPwdInput.setText("");
			break;
		case R.id.btnChangePwd:{
			if(!submitting){
				// Both fields must be non-empty; otherwise a toast is shown and the switch exits
				// without starting the task or setting submitting.
				if(TextUtils.isEmpty(oldPwdInput.getText())
						||TextUtils.isEmpty(newPwdInput.getText())){
					Toast.makeText(this, R.string.loginErrTip2, Toast.LENGTH_SHORT).show();
					break;
				}
				submitting = true;
				showLoading();
				// The task gets both fields' text as plain strings; the callback casts the untyped
				// result to Boolean and routes it to onChangeResult.
				new ChangePasswordTask(0, new BaseTask.CallbackNoticeView() {
					
					@Override
					public void onProgressUpdate(int act, Object[] values) {
						// Forwards to the typed overload below, which does nothing.
						onProgressUpdate(act, (Void[]) values);
					}
					
					@Override
					public void refreshView(int act, Object result) {
						onChangeResult(act, (Boolean) result);
					}
					
					public void onProgressUpdate(int act, Void[] v) {
						
					}
					
					public void onChangeResult(int act, Boolean result) {
						// submitting is cleared and loading hidden for every result, so a false or
						// null result lets the user try again; only a true result closes the
						// screen.
						submitting = false;
						hideLoading();
						if((result!=null)&&(result.booleanValue())){
							//修改成功，退出
							Toast.makeText(AtyChangePwd.this, R.string.changePasswordTip3, Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				}, oldPwdInput.getText().toString(),newPwdInput.getText().toString());
			}
			break;
		}

		case R.id.btnBack:
			finish();
			break;
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initWidget(){
		// setContentView has to run before the findViewById calls below, since they search this
		// layout.
		setContentView(R.layout.aty_changepassword);
		//返回按钮
		backButton = (ImageButton)findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		//原密码
		oldPwdInput = (EditText)findViewById(R.id.inputOldPwd);
		oldPwdInput.addTextChangedListener(this);
		oldPwdInput.setOnFocusChangeListener(this);
		//新密码
		newPwdInput = (EditText)findViewById(R.id.inputNewPwd);
		newPwdInput.setOnFocusChangeListener(this);
		newPwdInput.addTextChangedListener(this);
		//删除
		clearOldPwdButton = (ImageButton)findViewById(R.id.btnClearOldPwd);
		clearOldPwdButton.setOnClickListener(this);
		clearNewPwdButton = (ImageButton)findViewById(R.id.btnClearNewPwd);
		clearNewPwdButton.setOnClickListener(this);
		//修改按钮
		changeButton = (Button)findViewById(R.id.btnChangePwd);
		changeButton.setOnClickListener(this);
		// First pass so the clear buttons match whatever text the fields hold before any edit.
		updateClearButtons();
	}
	
	//刷新“删除”按钮
	private void updateClearButtons(){
		String oldPwd = oldPwdInput.getText().toString();
		// INVISIBLE keeps the button's space in the layout, unlike GONE.
		clearOldPwdButton.setVisibility(TextUtils.isEmpty(oldPwd)? View.INVISIBLE : View.VISIBLE);
		String newPwd = newPwdInput.getText().toString();
		clearNewPwdButton.setVisibility(TextUtils.isEmpty(newPwd)? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields share this watcher, so any edit rechecks both clear buttons; clearing a
		// field with its button also lands here and hides that button.
		updateClearButtons();
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}

}

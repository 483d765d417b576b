/*
 * Collects an account, nickname and password to bind an account to a phone number. Save first
 * checks lengths, then requires the account to be a mobile number. It stores the account and
 * password on the DraftStore singleton and opens AtyRegisterPhone in mode 2. When that screen
 * returns result code 1, this one shows a success toast, returns result 20 to its caller and
 * finishes. `start()` opens it for result with request code 1018.
 */
package com.norritia.norritia_kaoxue.view.binding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.support.utils.CheckUtils;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.EditTextWidthTips;
import com.norritia.norritia_kaoxue.view.login.AtyRegisterPhone;

public class AtyBindingAccount extends AbstractAppActivity implements View.OnClickListener{

	private EditTextWidthTips accountInput;
	private EditTextWidthTips nickInput;
	private EditTextWidthTips passwordInput;
	private ImageButton backButton;
	private ImageView saveButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_binding_account);
		backButton = (ImageButton) findViewById(R.id.btnBack);	
		backButton.setOnClickListener(this);
		saveButton = (ImageView) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(this);
		accountInput = (EditTextWidthTips) findViewById(R.id.classInfoEditTip1);
		nickInput = (EditTextWidthTips) findViewById(R.id.classInfoEditTip2);
		passwordInput = (EditTextWidthTips) findViewById(R.id.classInfoEditTip3);
	}
	
	/**
	 * Returns true only when both checks pass, showing one toast for the first failure; the
	 * nickname is not checked.
	 */
	private boolean checkInput() {
		boolean isParserSuccess = false;
		// The account must be non-empty and at least 4 characters, so "abc" fails here with
		// loginErrTip1.
		if(TextUtils.isEmpty(accountInput.getVal())||accountInput.getVal().length()<4){
			Toast.makeText(this,
					getResources().getString(R.string.loginErrTip1),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(accountInput.getVal())||passwordInput.getVal().length()<6) {
			Toast.makeText(this,
					getResources().getString(R.string.loginErrTip2),
					Toast.LENGTH_SHORT).show();
		}else{
			isParserSuccess =true;
		}
		return isParserSuccess;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSave:
			if(checkInput()){
				if(CheckUtils.isMobile(accountInput.getVal().toString())){
					// `AtyRegisterPhone.start` takes no strings, so the account (via
					// `setCoverPath`) and password (via `setCategory`) travel on the shared
					// DraftStore.
					DraftStore.getInstance().setCoverPath(accountInput.getVal());
					DraftStore.getInstance().setCategory(passwordInput.getVal());
					AtyRegisterPhone.start(2, this, 0);
				}else{
					Toast.makeText(this,
							R.string.bindingPhoneErrTip1,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only result code 1 counts as success, whatever the request code was.
		if(arg1==1){
			Toast.makeText(this, R.string.bindingAccountSuccessTip, Toast.LENGTH_SHORT).show();
			setResult(20);
			finish();
		}
	}
	
	/**
	 * The caller receives result 20 in its `onActivityResult` under request code 1018 when binding
	 * succeeds.
	 */
	public static void start(Activity atyFrom){
		Intent intent = new Intent(atyFrom, AtyBindingAccount.class);
		atyFrom.startActivityForResult(intent, 1018);
	}
	
}

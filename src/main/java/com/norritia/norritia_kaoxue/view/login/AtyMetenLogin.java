/*
 * Runs a login form with a name field and a password field, checks them locally and signs in
 * through AccountTasks. initData fills the name from DraftStore.getCoverPath, and each text change
 * calls freshButton to toggle the clear buttons and the empty-field tips. A tap on the login
 * button closes the keyboard, validates, stores both fields in DraftStore and calls login, with
 * loggingIn keeping a second request from starting. On success it opens AtyHomeNew and finishes
 * every AtyLogin in the app's activity stack along with itself.
 */
package com.norritia.norritia_kaoxue.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.navigate.AccountTasks;
import com.norritia.norritia_kaoxue.navigate.ActionCallback;
import com.norritia.norritia_kaoxue.support.utils.KeyboardUitls;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.home.AtyHomeNew;

import java.util.List;

public class AtyMetenLogin extends AbstractAppActivity implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener {

	private View loginNameBg;
	private View passwordBg;

	private ImageButton backIB;
	private ImageButton clearLoginNameIB;
	private ImageButton clearPasswordIB;
	private RelativeLayout loginB;

	private EditText loginNameET;
	private EditText passwordET;

	private TextView loginNameTip1;
	private TextView loginNameTip2;
	private TextView passwordTip;

	/**
	 * Set when a login starts and cleared only in the callback's onPrepare, which also hides the
	 * loading view.
	 */
	private boolean loggingIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_meten_login);

		backIB = (ImageButton) findViewById(R.id.btnBack);
		backIB.setOnClickListener(this);

		loginB = (RelativeLayout) findViewById(R.id.btnLogin);
		loginB.setOnClickListener(this);

		loginNameET = (EditText) findViewById(R.id.txtLoginName);
		loginNameET.addTextChangedListener(this);
		loginNameET.setOnFocusChangeListener(this);

		passwordET = (EditText) findViewById(R.id.txtPassword);
		passwordET.setOnFocusChangeListener(this);
		passwordET.addTextChangedListener(this);

		loginNameBg = (View) findViewById(R.id.bgLoginName);
		passwordBg = (View) findViewById(R.id.bgPassword);

		loginNameTip1 = (TextView) findViewById(R.id.tip1Login);
		loginNameTip2 = (TextView) findViewById(R.id.tip2Login);
		passwordTip = (TextView) findViewById(R.id.tip3Login);

		clearLoginNameIB = (ImageButton) findViewById(R.id.btnClearLoginName);
		clearLoginNameIB.setOnClickListener(this);
		clearPasswordIB = (ImageButton) findViewById(R.id.btnClearPassword);
		clearPasswordIB.setOnClickListener(this);

		// A non-empty value from getCoverPath, which onClick sets to the typed name, is put back
		// into the name field.
		if (!TextUtils.isEmpty(DraftStore.getInstance().getCoverPath())) {
			loginNameET.setText(DraftStore.getInstance().getCoverPath());
			freshButton();
		}
	}

	private boolean validate() {
		// Checks run in order and stop at the first failure: a 3-character name shows loginErrTip1
		// even if the password is also too short.
		if (loginNameET.getText().toString().length() < 4) {
			Toast.makeText(this,
					getResources().getString(R.string.loginErrTip1),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// Passwords need at least 6 characters; only the length is checked.
		if (passwordET.getText().toString().length() < 6) {
			Toast.makeText(this,
					getResources().getString(R.string.loginErrTip2),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClearPassword:
			passwordET.setText("");
			// Focus returns to the cleared field so the user can type again straight away.
			passwordET.requestFocus();
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnClearLoginName:
			loginNameET.setText("");
			loginNameET.requestFocus();
			break;
		case R.id.btnLogin:
			// The keyboard closes on every tap, before validation.
			KeyboardUitls.closeInputMethod(this, loginNameET, passwordET);
			// validate runs first, so its toast can still appear while a login is pending.
			if (!validate() || loggingIn) {
				break;
			}
			loggingIn = true;
			showLoading();
			// The name is stored with setCoverPath and the password with setCategory before login
			// is called; the name is what initData restores next time.
			DraftStore.getInstance().setCoverPath(loginNameET.getText().toString());
			DraftStore.getInstance().setCategory(passwordET.getText().toString());
			AccountTasks.getInstance().login(new ActionCallback() {
				@Override
				public void onSuccess() {
					AtyHomeNew.launch(AtyMetenLogin.this);
					closeLoginActivities();
				}
				
				@Override
				public void onPrepare() {
					// Clearing the flag here is what allows another login tap; onFailure changes
					// nothing.
					loggingIn = false;
					hideLoading();
				}
				@Override
				public void onFailure() {
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**关闭登陆界面
	 * 
	 */
	private void closeLoginActivities(){
		// Compares full class names, so only activities of exactly AtyLogin are finished, and
		// because the loop covers the whole stack, several instances all close.
		List<Activity> activityList = GlobalApp.getInstance().getActivityStack();
		for (int i = 0; i < activityList.size(); i++) {
			if (activityList.get(i)
					.getClass().getName().equals("com.norritia.norritia_kaoxue.view.login.AtyLogin")) {
				activityList.get(i).finish();
			}
		}
		// This screen finishes last, after onSuccess has already launched the home screen.
		finish();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.txtLoginName:
			// A focused field gets bg_login_input2; on losing focus the plain background returns
			// only when the field is empty, so a filled field keeps the focused look.
			if (hasFocus) {
				loginNameBg.setBackgroundResource(R.drawable.bg_login_input2);
				break;
			}
			if (TextUtils.isEmpty(loginNameET.getText().toString())) {
				loginNameBg.setBackgroundResource(R.drawable.bg_login_input);
			}
			break;
		case R.id.txtPassword:
			if (hasFocus) {
				passwordBg.setBackgroundResource(R.drawable.bg_login_input2);
				break;
			}
			if (TextUtils.isEmpty(passwordET.getText().toString())) {
				passwordBg.setBackgroundResource(R.drawable.bg_login_input);
			}
			break;
		default:
			break;
		}
	}

	private void freshButton() {
		clearLoginNameIB
				.setVisibility(TextUtils.isEmpty(loginNameET.getText()
						.toString()) ? View.INVISIBLE : View.VISIBLE);
		clearPasswordIB
				.setVisibility(TextUtils.isEmpty(passwordET.getText()
						.toString()) ? View.INVISIBLE : View.VISIBLE);
		// The tips show only while their field is empty, the opposite of the clear buttons.
		loginNameTip1.setVisibility(TextUtils.isEmpty(loginNameET.getText()
				.toString()) ? View.VISIBLE : View.INVISIBLE);
		loginNameTip2.setVisibility(TextUtils.isEmpty(loginNameET.getText()
				.toString()) ? View.VISIBLE : View.INVISIBLE);

		passwordTip
				.setVisibility(TextUtils.isEmpty(passwordET.getText()
						.toString()) ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		freshButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from a screen started for a result closes this one too.
		if (resultCode == 1) {
			finish();
		}
	}

	public static void start(Activity from) {
		Intent intent = new Intent(from, AtyMetenLogin.class);
		// 1092 is the request code, which the calling activity receives back in its own
		// onActivityResult.
		from.startActivityForResult(intent, 1092);
	}

}

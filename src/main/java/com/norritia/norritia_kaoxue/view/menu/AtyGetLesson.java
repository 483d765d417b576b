/*
 * An activity that lets the user type an exchange code and submit it through ExchangeCodeTask,
 * which reports a Boolean back through refreshView. On a false or null result the input is just
 * cleared. On true it asks CacheShop to obtain the lesson, clears the input, finishes the activity
 * and shows a success dialog. The layout and listeners are set up in initData, not onCreate. The
 * alertDialog field is shared with confirmCallback, which dismisses the dialog and nulls the
 * field.
 */
package com.norritia.norritia_kaoxue.view.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.task.shop.ExchangeCodeTask;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogAlertFragment;

public class AtyGetLesson extends AbstractAppActivity implements TextWatcher,View.OnClickListener{
	private ImageButton backButton;
	private EditText codeInput;
	private DialogAlertFragment alertDialog;
	/**
	 * Both the confirm and back-key paths assume alertDialog was set by showSuccessDialog before
	 * either can fire, and both clear it afterwards.
	 */
	private DialogAlertFragment.CallBackDialogConfirm confirmCallback = new DialogAlertFragment.CallBackDialogConfirm() {
		@Override
		public void onSubmit(int dialogFlag) {
			alertDialog.dismiss();
			alertDialog = null;
		}

		@Override
		public void onKeyBack() {
			alertDialog.dismiss();
			alertDialog = null;
		}
	};
	
	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
	}
	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_getlesson);
		
		this.backButton = (ImageButton) findViewById(R.id.btnBack);
		this.backButton.setOnClickListener(this);
		this.codeInput = (EditText) findViewById(R.id.inputCode);
		findViewById(R.id.get_btn).setOnClickListener(this);
		this.codeInput.addTextChangedListener(this);
	}

	@Override
	protected void initRequestData() {
		super.initRequestData();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.get_btn:
			// Only null is filtered here, so an empty string still reaches submitCode.
			if(codeInput.getText()!=null){
				submitCode();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void submitCode() {
		// Task id 0 comes back as taskId in both callbacks. The code string is read once, when the
		// task is built.
		new ExchangeCodeTask(0, new BaseTask.CallbackNoticeView() {
			@Override
			public void onProgressUpdate(int taskId, Object[] values) {
				handleProgress(taskId, (Void[])values);
			}

			@Override
			public void refreshView(int taskId, Object resultFlag) {
				handleResult(taskId, (Boolean)resultFlag);
			}
			
			public void handleProgress(int taskId, Void[] values){
				
			}
			
			public void handleResult(int taskId, Boolean resultFlag){
				// A null result is handled the same as false: the field is cleared and no message
				// is shown.
				if (resultFlag==null||!resultFlag){
					codeInput.setText("");
				}else{
					// The lesson request is sent and the field cleared before finish, and the
					// dialog is then shown on this same activity.
					obtainLesson();
					codeInput.setText("");
					AtyGetLesson.this.finish();
					showSuccessDialog();
				}
			}
		}, codeInput.getText().toString());
		
	}
	
	private void obtainLesson() {
		this.showLoading();
		//领取
		CacheShop shop=this.getCacheData(CacheShop.class);
		shop.reqObtainLesson(new ICacheCallback() {
			@Override
			public void onComplete(Object result) {
				// Only onComplete hides the loading indicator started above, while the success and
				// error callbacks do nothing with their results.
				completeLoading((Void) result);
			}

			public void completeLoading(Void result) {
				hideLoading();
			}

			@Override
			public void onError(Object result) {
				errorNoop((Void) result);
			}

			@Override
			public void onSuccess(Object result) {
				successNoop((Void) result);
			}

			public void successNoop(Void result) {}

			public void errorNoop(Void result) {}
		});
	}
	
	private void showSuccessDialog() {
		// The flag 0 is passed back as dialogFlag, which onSubmit ignores.
		alertDialog = new DialogAlertFragment(confirmCallback, "恭喜您兑换成功","",0);
		alertDialog.showDialog(this.getSupportFragmentManager());
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Request code 1091 identifies this screen's result to the caller
	public static void start(Activity activity) {
		activity.startActivityForResult(new Intent(activity, AtyGetLesson.class), 1091);
	}

	/**
	 * These watcher callbacks are registered on codeInput in initData, but all three are empty, so
	 * typing changes no state.
	 */
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}
}

/*
 * Activity that loads one word through FlashLearnWordTask when created and shows it in a
 * DialogFlashLearn, vibrating first when the cached sub-switch is on. Two fields hold the open
 * dialogs. Cancelling the word dialog dismisses it and finishes the activity, while its setting
 * action opens DialogFlashLearnSetting. Cancelling the settings dialog sends the cached switch
 * values to SaveFlashLearnTask, then dismisses the word dialog and finishes without waiting for
 * the save result.
 */
package com.norritia.norritia_kaoxue.view.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.task.user.SaveFlashLearnTask;
import com.norritia.norritia_kaoxue.task.word.FlashLearnWordTask;
import com.norritia.norritia_kaoxue.entity.server.user.UserWordResult;
import com.norritia.norritia_kaoxue.entity.server.user.WordDTO;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.component.DialogFlashLearn;
import com.norritia.norritia_kaoxue.view.component.DialogFlashLearnSetting;
import com.norritia.norritia_kaoxue.view.component.VibratorUtil;

/**
 * 闪记入口
 */

public class AtyFlashLearn extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * Created on the first request from the word dialog and reused afterwards; while it exists,
	 * showFlashWord does not build a new word dialog.
	 */
	private DialogFlashLearnSetting settingDialog;
	private DialogFlashLearn flashDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_flashlearn);
		// The word is fetched asynchronously; a null result leaves the activity showing only its
		// own layout, with no dialog.
		new FlashLearnWordTask(0, new BaseTask.CallbackNoticeView() {

			@Override
			public void onProgressUpdate(int act, Object[] values) {
				onProgressUpdate(act, (Void[]) values);
			}

			@Override
			public void refreshView(int act, Object result) {
				onWordLoaded(act, (UserWordResult) result);
			}

			public void onProgressUpdate(int act, Void[] v) {
				
			}

			public void onWordLoaded(int act, UserWordResult result) {
				if(result != null){
					showFlashWord(result.getDto());
				}
			}
			
		});
	}
	
	private void showFlashWord(WordDTO wordDTO){
		// Vibration runs on every call while the cached sub-switch reads on, whether or not the
		// dialog is already showing.
		if (ImageLoader.getInstance().getUserCache().getFlashLearnSubSwitch() == AppConfig.ToggleState.on) {
			VibratorUtil.Vibrate(this, 100L);
		}
		// A new word dialog is built only when neither dialog exists; otherwise the existing
		// flashDialog instance is reused.
		if((flashDialog == null) && (settingDialog == null)){
			flashDialog = new DialogFlashLearn(new DialogFlashLearn.CallBackTipStudy() {
				
				@Override
				public void onCancel() {
					dismissFlashDialog();
				}

				@Override
				public void onSetting() {
					showSettingDialog();
				}
			}, wordDTO, 0);
		}
		// The isVisible check keeps the same dialog fragment from being shown twice.
		if(!flashDialog.isVisible()){
			flashDialog.showDialog(getSupportFragmentManager());
		}
	}
	
	private void showSettingDialog(){
		if(settingDialog == null){
			settingDialog = new DialogFlashLearnSetting(new DialogFlashLearnSetting.CallBackTipStudy() {
				
				@Override
				public void onStop() {
					onStopFlashLearn();
					Toast.makeText(AtyFlashLearn.this, getString(R.string.closeFlashLearn), Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onStart() {
					onStartFlashLearn();
					Toast.makeText(AtyFlashLearn.this, getString(R.string.openFlashLearn), Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onCancel() {
					saveFlashSetting();
				}
			}, 0);
		}
		// The settings dialog keeps one instance across calls and is shown only when not already
		// visible.
		if(!settingDialog.isVisible()){
			settingDialog.showDialog(getSupportFragmentManager());
		}
	}
	
	/**
	 * Clears the field after dismissing, so a later showFlashWord would build a fresh dialog, and
	 * then finishes the activity.
	 */
	private void dismissFlashDialog(){
		flashDialog.dismiss();
		flashDialog = null;
		onStartFlashLearn();
		finish();
	}

	private void onStartFlashLearn(){
	}
	
	private void onStopFlashLearn(){
	}
	
	private void saveFlashSetting(){
		// Sends the flash-learn switch and sub-switch as read from the user cache at this moment;
		// the result callback makes no change to the screen.
		new SaveFlashLearnTask(0, new BaseTask.CallbackNoticeView() {
			
			@Override
			public void onProgressUpdate(int act, Object[] values) {
				onProgressUpdate(act, (Void[]) values);
			}
			
			@Override
			public void refreshView(int act, Object result) {
				onSaveResult(act, (Boolean) result);
			}
			
			public void onProgressUpdate(int act, Void[] v) {
				
			}
			
			public void onSaveResult(int act, Boolean result) {
				if((result != null) && !result.booleanValue()){
				}
			}
		}, ImageLoader.getInstance().getUserCache().getFlashLearnSwitch(), ImageLoader.getInstance().getUserCache().getFlashLearnSubSwitch(), 0);
		// Runs right after the task is created, not in its callback, so the activity closes before
		// the save completes.
		flashDialog.dismiss();
		flashDialog = null;
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here.
		switch (v.getId()) {
		case R.id.btnBack:{
			finish();
			break;
		}
		}
	}
}

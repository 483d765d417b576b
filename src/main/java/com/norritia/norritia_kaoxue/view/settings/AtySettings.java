/*
 * Settings activity that maps cached user preferences onto ComponentMultiSwitch widgets, collects
 * changes from them, and offers entry points to password change, flash learning and logout. Word
 * count and message-accept status are held in fields until Save, which writes them to the user
 * cache and sends them through SaveSettingsTask. The sound and flash-learn switches write the
 * cache as soon as they change. Logout first runs AccountTasks.logout, then signs out of the
 * provider chosen by DraftStore's count, and ends in logoutLocally, which clears session data and
 * restarts at login. For one branch this goes through a HuaweiApiClient connection whose callbacks
 * perform the sign-out.
 */
package com.norritia.norritia_kaoxue.view.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.task.user.SaveSettingsTask;
import com.norritia.norritia_kaoxue.entity.server.lesson.LessonData;
import com.norritia.norritia_kaoxue.navigate.AccountTasks;
import com.norritia.norritia_kaoxue.navigate.ActionCallback;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.ComponentMultiSwitch;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogConfirmFragment;
import com.tencent.tauth.Tencent;

/**
 * 设置页面
 */
public class AtySettings extends AbstractAppActivity implements View.OnClickListener,HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener,ComponentMultiSwitch.onSelectedListener{

	private RelativeLayout changePwdLayout;
	private ImageButton backButton;
	private ImageView saveButton;
	private ComponentMultiSwitch wordCountSwitch;
	private ComponentMultiSwitch firstOptionSwitch;
	private ComponentMultiSwitch secondOptionSwitch;
	private ComponentMultiSwitch secretMsgSwitch;
	private ComponentMultiSwitch hiddenSwitch;
	private ComponentMultiSwitch soundSwitch;
	
	/**
	 * Pending word count, read from the cache and changed by the ms1 switch; it is written back to
	 * the cache only when Save is tapped.
	 */
	private int wordCount;
	/**
	 * Pending message-accept status; the ms6 switch position is stored directly as the status
	 * value, and it reaches the cache only on Save.
	 */
	private int secretMsgStatus;
	/**
	 * Built only when logout reaches the Huawei branch; the connection callbacks and
	 * SignOutCallback read it.
	 */
	private HuaweiApiClient huaweiClient;
	private Tencent tencent;//QQ


	private DialogConfirmFragment logoutDialog;

	
	/**
	 * Set once a resolvable connection error is passed to HuaweiApiAvailability, so later failures
	 * in this activity start no second resolution; nothing here resets it.
	 */
	private boolean huaweiResolving = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_settings);
		wordCount = ImageLoader.getInstance().getUserCache().getSelectedCount();
		secretMsgStatus = ImageLoader.getInstance().getUserCache().getLoginResult().getSettingsData().getSecretMsgAcceptStatus();
		int wc = 0;
		// Maps the stored count to a switch position by range: up to 20 gives 0, 21 to 50 gives 1,
		// above 50 gives 2. For example, a cached 35 selects position 1, and selecting that
		// position later sets wordCount to 50.
		if(wordCount <= 20){
			wc = 0;
		}else if(wordCount <= 50){
			wc = 1;
		}else{
			wc = 2;
		}
		wordCountSwitch = (ComponentMultiSwitch)findViewById(R.id.ms1);
		wordCountSwitch.setOnSelectedListener(this);
		wordCountSwitch.setVal(wc);
		
		firstOptionSwitch = (ComponentMultiSwitch)findViewById(R.id.ms2);
		firstOptionSwitch.setOnSelectedListener(this);
		// On/off switches use position 0 for on and 1 for off; onSelected reads sound and
		// flash-learn positions the same way.
		firstOptionSwitch.setVal(ImageLoader.getInstance().getUserCache().getPrimaryMode() == AppConfig.ToggleState.on ? 0 : 1);
		
		secondOptionSwitch = (ComponentMultiSwitch)findViewById(R.id.ms3);
		secondOptionSwitch.setOnSelectedListener(this);
		secondOptionSwitch.setVal(ImageLoader.getInstance().getUserCache().getSecondaryMode() == AppConfig.ToggleState.on ? 0 : 1);
		
		hiddenSwitch = (ComponentMultiSwitch)findViewById(R.id.ms7);
		hiddenSwitch.setOnSelectedListener(this);
		if(ImageLoader.getInstance().getUserCache().getFlashLearnSwitch() == AppConfig.ToggleState.on){
			hiddenSwitch.setVal(0);
		}else{
			hiddenSwitch.setVal(1);
		}
		// The flash-learn switch is given its value but then hidden, so it cannot be changed from
		// this screen.
		hiddenSwitch.setVisibility(View.GONE);

		secretMsgSwitch = (ComponentMultiSwitch)findViewById(R.id.ms6);
		secretMsgSwitch.setOnSelectedListener(this);
		// The cached accept status is used directly as the switch position.
		secretMsgSwitch.setVal(secretMsgStatus);
		
		soundSwitch = (ComponentMultiSwitch)findViewById(R.id.msSound);
		soundSwitch.setOnSelectedListener(this);
		soundSwitch.setVal(ImageLoader.getInstance().getUserCache().isAudioEnabled() ? 0 : 1);
		
		backButton = (ImageButton)findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		saveButton = (ImageView)findViewById(R.id.btnSave);
		saveButton.setOnClickListener(this);
		changePwdLayout = (RelativeLayout)findViewById(R.id.rlChangePwd);
		changePwdLayout.setOnClickListener(this);
		findViewById(R.id.rlLoginout).setOnClickListener(this);
		findViewById(R.id.rlFlashLearn).setOnClickListener(this);
		// The change-password row is hidden for visitors and for accounts whose user type contains
		// the substring "meten".
		boolean meten = ImageLoader.getInstance().getUserCache().getLoginResult().getInfoData().getUserType().indexOf("meten") != -1;
		boolean visitor = ImageLoader.getInstance().getUserCache().getLoginResult().getInfoData().isVisitor();
		if(meten || visitor){
			changePwdLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.rlChangePwd:
			startActivity(new Intent(this, AtyChangePwd.class));
			break;
		case R.id.rlLoginout:
			showLogoutDialog();
			break;
		case R.id.rlFlashLearn:
			startActivity(new Intent(this, AtyFlashLearn.class));
			break;
		case R.id.btnSave:
			// The pending values go into the user cache before the server call, so the cache keeps
			// them even if the save fails. The task gets the word count, null for its middle
			// argument, and the status.
			showLoading();
			ImageLoader.getInstance().getUserCache().setSelectedCount(wordCount);
			ImageLoader.getInstance().getUserCache().getLoginResult().getSettingsData().setSecretMsgAcceptStatus(secretMsgStatus);
			
			new SaveSettingsTask(0, new BaseTask.CallbackNoticeView() {
				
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
					// Only the loading indicator reacts to the result; the screen stays open
					// either way.
					hideLoading();
					if((result != null) && (!result.booleanValue())){
						
					}
				}
			}, wordCount, null, secretMsgStatus);
			break;
		}
	}


	@Override
	public void onSelected(View view, int selector) {
		switch(view.getId()){
			case R.id.ms1:{
				switch(selector){
					case 0:
						wordCount = 20;
						break;
					case 1:
						wordCount = 50;
						break;
					case 2:
						wordCount = 70;
						break;
				}
				break;
			}
			case R.id.msSound:
				switch (selector) {
					case 0:
						ImageLoader.getInstance().getUserCache().setAudioEnabled(true);
						break;
					case 1:
						ImageLoader.getInstance().getUserCache().setAudioEnabled(false);
						break;
				}
				break;
			case R.id.ms6:
				secretMsgStatus = selector;
				break;
			case R.id.ms7:
				switch (selector) {
					case 0:
						ImageLoader.getInstance().getUserCache().setFlashLearnSwitch(AppConfig.ToggleState.on);
						break;
					case 1:
						ImageLoader.getInstance().getUserCache().setFlashLearnSwitch(AppConfig.ToggleState.off);
						break;
				}
				break;
		}
	}

	/**
     * 显示确认退出的对话框
     */
    private void showLogoutDialog(){
    	// Created once and reused until dismissLogoutDialog clears the field.
    	if(logoutDialog == null){
    		logoutDialog = new DialogConfirmFragment(new DialogConfirmFragment.CallBackDialogConfirm() {

                @Override
                public void onSubmit(int tag) {
                    // The confirm dialog is dismissed before the logout request starts.
                    dismissLogoutDialog();
                    //退出账号
                    AccountTasks.getInstance().logout(new ActionCallback() {
                        @Override
                        public void onPrepare() {
                        }

                        @Override
                        public void onSuccess() {
                            // 按登录方式退出
                            switch (DraftStore.getInstance().getCount()) {
                                case 2:
                                    tencent = Tencent.createInstance(AppConfig.qqAppId, getApplicationContext());
                                    tencent.logout(AtySettings.this);
                                    logoutLocally();
                                    break;
                                case 3:
                                    logoutLocally();
                                    break;
                                case 5:
                                    if (getBeans().getAuthSdk() != null) {
                                        getBeans().getAuthSdk().logout();
                                    }
                                    logoutLocally();
                                    break;
                                case 6:
                                    // No logoutLocally here: local cleanup for this branch happens
                                    // only after a successful sign-out in SignOutCallback.
                                    connectHuaweiClient();
                                    break;
                                default:
                                    logoutLocally();
                            }
                        }

                        @Override
                        public void onFailure() {
                            // On failure nothing is cleared and the user stays on this screen.
                            Toast.makeText(AtySettings.this, "error", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onCancel() {
                    dismissLogoutDialog();
                }

                @Override
                public void onKeyBack() {
                    onCancel();
                }

            }, getString(R.string.menuTip1En), getString(R.string.menuTip1Cn),0, R.style.DialogBottomToTopTheme);
    	}
    	if(!logoutDialog.isVisible()){
    		logoutDialog.showDialog(getSupportFragmentManager());
    	}
    }
    
    private void dismissLogoutDialog(){
    	if(logoutDialog != null){
    		logoutDialog.dismiss();
    		logoutDialog = null;
    	}
    }

    /**
     * 清除本地数据
     */
    private void logoutLocally(){
        // Result code 1 is set for the activity that opened this screen through start(), before
        // session data is reset and the app restarts at login.
        setResult(1);
        getBeans().resetSessionData();
        getBeans().setLessonDetail((LessonData) null);
        GlobalApp.getInstance().restartToLogin();
    }

    /**
     * 连接huawei api
     */
    private void connectHuaweiClient(){
        // Requests the default sign-in options and the base scope. This activity is registered for
        // both connection success and failure callbacks.
        HuaweiIdSignInOptions mHuaweiIdSignInOptions = new HuaweiIdSignInOptions
                .Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
        huaweiClient = new HuaweiApiClient.Builder(this)
                .addApi(HuaweiId.SIGN_IN_API, mHuaweiIdSignInOptions)
                .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        huaweiClient.connect(this);
    }


    public static void start(Activity activity){
        // Opens settings for a result, so the caller can receive the result code set by
        // logoutLocally; 1046 is the request code.
        activity.startActivityForResult(new Intent(activity, AtySettings.class), 1046);
    }

    @Override
    public void onConnected() {
        // If the callback fires without a live connection, a failure toast is shown and connect is
        // retried; otherwise sign-out is requested and its result goes to SignOutCallback.
        if(!huaweiClient.isConnected()){
            Toast.makeText(this, "huawei:退出失败", Toast.LENGTH_SHORT).show();
            huaweiClient.connect(AtySettings.this);//重连
        }else{
            HuaweiId.HuaweiIdApi.signOut(huaweiClient).setResultCallback(new SignOutCallback());
        }
    }

    /**
     * Handles the sign-out result requested in onConnected, using the outer huaweiClient field.
     */
    private class SignOutCallback implements ResultCallback {

        @Override
        public void onResult(Object result) {
            onSignOut((SignOutResult) result);
        }

        public void onSignOut(SignOutResult result){
            // Only status code 0 disconnects the client and clears local data; any other status
            // leads to nothing further.
            if(result.getStatus().getStatusCode() == 0){
                //退出成功
                huaweiClient.disconnect();
                logoutLocally();
            }
        }
    }
    
    @Override
    @SuppressLint("NewApi")
    public void onConnectionSuspended(int i) {
        // Reconnects after a suspension unless the activity is finishing or destroyed; isDestroyed
        // needs API 17, which is why the lint check is suppressed.
        if(!isDestroyed() && !isFinishing()){
            huaweiClient.connect(AtySettings.this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "HuaweiApiClient连接失败，错误码：" +
                connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
        // Every failure shows its error code. Resolution is tried only for errors the SDK reports
        // as user-resolvable, and only once; it is posted to the main looper with request code
        // 1000.
        if (!huaweiResolving && HuaweiApiAvailability.getInstance()
                .isUserResolvableError(connectionResult.getErrorCode())) {
            Log.e("hmssdk","onConnectionFailed");
            huaweiResolving = true;
            final int errorCode = connectionResult.getErrorCode();
            new Handler(getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            HuaweiApiAvailability.getInstance()
                                    .resolveError(AtySettings.this, errorCode, 1000);
                        }
                    });
        }
    }
}

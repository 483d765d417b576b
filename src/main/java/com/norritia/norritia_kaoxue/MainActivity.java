/*
 * Opens the app: initData sets the layout, and initRequestData runs CheckVersionTask. A result of
 * exactly 1 shows the update dialog; any other value, null included, goes straight to autoLogin.
 * Both dialog buttons lead to autoLogin, and autoLogin's success and failure both end in showAd,
 * which starts the ad screen and finishes this one.
 */
package com.norritia.norritia_kaoxue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norritia.norritia_kaoxue.account.task.CheckVersionTask;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.MainAD;
import com.norritia.norritia_kaoxue.entity.server.login.LoginResult;
import com.norritia.norritia_kaoxue.navigate.AccountTasks;
import com.norritia.norritia_kaoxue.navigate.ActionCallback;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * 启动界面：检查版本，用保存的账号自动登录（SyncTask），然后进入启动广告
 */
public class MainActivity extends AbstractAppActivity {

	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void initRequestData() {
		super.initRequestData();
		new CheckVersionTask(0, new BaseTask.CallbackNoticeView<Void, Integer>() {
			@Override
			public void onProgressUpdate(int taskId, Void... values) {
			}

			@Override
			public void refreshView(int taskId, Integer result) {
				// Compares with a null check first, so a missing result skips the dialog.
				if (result != null && result == 1) {
					showUpdateDialog();
				} else {
					autoLogin();
				}
			}
		});
	}

	private void showUpdateDialog() {
		new AlertDialog.Builder(this).setMessage(R.string.newVersionTip)
				.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the store page, then continues logging in so the app still moves
						// on behind it.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.appStoreUrl)));
						autoLogin();
					}
				}).setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						autoLogin();
					}
				}).setCancelable(false).show();
	}

	private void autoLogin() {
		AccountTasks.getInstance().sync(new ActionCallback() {
			public void onPrepare() {
			}

			public void onSuccess() {
				showAd(true);
			}

			public void onFailure() {
				showAd(false);
			}
		});
	}

	private void showAd(boolean toHome) {
		LoginResult result = ImageLoader.getInstance().getSession().getLoginResult();
		// Only a successful login that carries an ad uses it; otherwise an empty MainAD is passed.
		MainAD ad = toHome && result != null && result.getMainAD() != null ? result.getMainAD() : new MainAD();
		AtyMainAD.start(this, toHome, ad);
		// Finished so Back does not return to this screen.
		finish();
	}
}

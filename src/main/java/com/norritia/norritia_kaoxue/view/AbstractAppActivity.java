/*
 * Base activity that fixes the setup order, shows one reusable progress dialog and routes the back
 * key through onBack. Subclasses override initData, initViews and initRequestData instead of
 * onCreate, so data is ready before views are built and views exist before requests start.
 */
package com.norritia.norritia_kaoxue.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.norritia.norritia_kaoxue.LoadingView;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.CacheModule;

/**
 * 应用界面基类：onCreate 依次调用 initData、initViews、initRequestData；提供加载框、返回键处理和数据访问
 */
public abstract class AbstractAppActivity extends FragmentActivity implements LoadingView {

	/** 界面是否处于前台 */
	protected boolean isActive;
	/**
	 * Created on first use and reused, so repeated showLoading calls update one dialog instead of
	 * stacking new ones.
	 */
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initViews();
		initRequestData();
	}

	protected void initData() {
	}

	protected void initViews() {
	}

	protected void initRequestData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so a showing dialog does not outlive its window.
		hideLoading();
		super.onDestroy();
	}

	/** 返回键：返回 true 表示已处理，否则关闭界面 */
	public boolean onBack() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here; repeats from a held key go to
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!onBack()) {
				finish();
			}
			// The key is consumed whether onBack handled it or the activity finished.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showLoading() {
		showLoading(false);
	}

	public void showLoading(boolean cancelable) {
		// GoodsFunc is made with new and never shown: it has no window to show loading on
		if (getBaseContext() == null) {
			return;
		}
		showLoading(getString(R.string.loading), cancelable);
	}

	public void showLoading(String message) {
		showLoading(message, false);
	}

	private void showLoading(String message, boolean cancelable) {
		// A finishing activity can no longer show a dialog, so the call is dropped.
		if (isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
		}
		loadingDialog.setMessage(message);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** 运行时会话 */
	public AppSession getBeans() {
		return ImageLoader.getInstance().getSession();
	}

	/** 缓存模块（CacheShop、CacheWordLlk...）的单例 */
	@SuppressWarnings("unchecked")
	public <T extends CacheModule<?>> T getCacheData(Class<T> cls) {
		try {
			// Calls the class's static getInstance with a null receiver; a missing, non-static or
			// throwing method ends in IllegalArgumentException carrying the class name.
			return (T) cls.getMethod("getInstance").invoke(null);
		} catch (Exception e) {
			throw new IllegalArgumentException(cls.getName(), e);
		}
	}
}

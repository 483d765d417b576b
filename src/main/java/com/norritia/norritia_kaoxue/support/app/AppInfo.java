/*
 * getAppInfo fills the static version fields, device id and display metrics from a Context. The
 * static screen getters then read those metrics.
 */
package com.norritia.norritia_kaoxue.support.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 设备和应用版本信息，启动时由 GlobalApp 读取
 */
public class AppInfo {

	public static String APP_VERSION_NAME = "";
	public static int APP_VERSION = 0;
	public static String PHONE_BRAND = Build.BRAND;
	public static String PHONE_MODEL = Build.MODEL;
	public static String ANDROID_VERSION = Build.VERSION.RELEASE;
	public static String DEVICE_ID = "";
	/**
	 * Until getAppInfo runs, metrics is a fresh DisplayMetrics whose width and height are 0.
	 */
	private static DisplayMetrics metrics = new DisplayMetrics();

	public void getAppInfo(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			APP_VERSION_NAME = info.versionName == null ? "" : info.versionName;
			APP_VERSION = info.versionCode;
		} catch (Exception e) {
			// If the package lookup fails, the version name is reset and APP_VERSION keeps
			// whatever value it held before.
			APP_VERSION_NAME = "";
		}
		DEVICE_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		metrics = context.getResources().getDisplayMetrics();
	}

	public static int getScreenWidth() {
		return metrics.widthPixels;
	}

	public static int getScreenHeight() {
		return metrics.heightPixels;
	}
}

/*
 * Small helpers for the auth SDK: a check that a package is installed, a licence code check
 * against a server, port validation, dp-to-pixel conversion and a fixed cancel result.
 */
package com.zenreren.auth.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CpBaseChecker {
	private static final String cpBasePackage = "com.zenreren.cpbase";
	private static final int licenceTimeoutMs = 3000;

	public static boolean isCpBaseInstalled(Activity activity) {
		try {
			// The lookup throws NameNotFoundException when the package is missing, which gives
			// false.
			activity.getPackageManager().getPackageInfo(cpBasePackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 授权码由授权服务器（地址取自系统属性 zenreren.licence）校验，无服务器或未通过均为无效
	 */
	public static boolean isValidCode(final String code) {
		final String server = System.getProperty("zenreren.licence");
		// A missing code or a missing server address is invalid, and no request is made.
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(server)) {
			return false;
		}
		FutureTask<Boolean> task = new FutureTask<Boolean>(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				HttpURLConnection conn = (HttpURLConnection) new URL(server + "?code="
						+ URLEncoder.encode(code, "utf-8")).openConnection();
				conn.setConnectTimeout(licenceTimeoutMs);
				conn.setReadTimeout(licenceTimeoutMs);
				InputStream in = conn.getInputStream();
				String body = new Scanner(in, "utf-8").useDelimiter("\\A").next();
				in.close();
				// The code is valid only when data.result is "true", in any letter case.
				return "true".equalsIgnoreCase(new JSONObject(body).getJSONObject("data").getString("result"));
			}
		});
		// The request runs on its own thread, and the caller waits up to 6000 ms, twice the
		// connect and read timeout. Any failure, a timeout or a result other than true counts as
		// invalid.
		new Thread(task, "licence").start();
		try {
			return task.get(licenceTimeoutMs * 2, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isValidPort(String port) {
		// Accepts one to five digits, then only 1 to 65535, so "0" and "65536" are both false. A
		// null port throws.
		if (!port.matches("\\d{1,5}")) {
			return false;
		}
		int value = Integer.parseInt(port);
		return value > 0 && value <= 65535;
	}

	public static int dpToPx(Context context, int dp) {
		// Rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 用户返回时交给调用方的结果 */
	public static String buildResult() {
		return "{\"errorCode\":\"1\",\"data\":\"cancel\"}";
	}
}

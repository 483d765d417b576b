/*
 * Runs a login flow from a host Activity and keeps the resulting server address and token for a
 * later logout. init stores a code and an Activity in static fields shared by one instance. login
 * then starts either another package's agent activity or the bundled login activity for a result.
 * The host must pass its own onActivityResult calls to this class so the outcome reaches the
 * AuthCallback. logout uses the stored address and token to call a logout endpoint on a background
 * task and waits for it with a timeout, so it only works after a successful login result.
 */
package com.zenreren.auth.sdk.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.zenreren.auth.sdk.activities.CommonLoginActivity;
import com.zenreren.auth.sdk.callback.AuthCallback;
import com.zenreren.auth.sdk.common.http.ApiClient;
import com.zenreren.auth.sdk.service.CheckService;
import com.zenreren.auth.sdk.util.CpBaseChecker;

import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthManager {
	private static AuthManager instance;

	/**
	 * These static values are shared by every caller of the single instance, and a later init call
	 * replaces code and activity.
	 */
	private static String code;
	private static Activity activity;
	private static String address;
	private static String token;

	private final String tag = "ZenrerenAuth";
	/**
	 * The two request codes, 20480 and 24576, tell which launched activity a result comes from,
	 * and both are handled the same way in onActivityResult.
	 */
	private final int requestCodeAgent = 1024 * 20;
	private final int requestCodeLogin=1024*24;
	private final int resultSuccess = 3;
	private final int resultCancel = 1;
	private final int resultError = 2;
	private final int timeoutMillis =  1000 * 6;
	private final String loginApiPath = "UserMgr/Login/API/Login.ashx";
	
	private ApiClient httpClient = new ApiClient();

	private AuthManager() {
	}

	/**
	 * Calling init again keeps the same instance but overwrites the stored code and Activity.
	 */
	public static AuthManager init(String code, Activity activity) {
		if (instance == null) {
			instance = new AuthManager();
		}
		setContext(code, activity);
		return instance;
	}

	private static void setContext(String code, Activity activity) {
		AuthManager.code = code;
		AuthManager.activity = activity;
	}

	public void login(AuthCallback callback) {
		// If the checker reports the agent package installed, only a non-empty code is needed;
		// otherwise the code must pass isValidCode. Both launch paths first clear address and
		// token, so logout returns 0 until a new success result arrives. Nothing happens when
		// activity is null.
		if (activity != null && CpBaseChecker.isCpBaseInstalled(activity)) {
			if (!TextUtils.isEmpty(code)) {
				AuthManager.address = null;
				AuthManager.token = null;
				startAgentActivity(activity);
			} else {
				Log.e(tag, "code为空");
			}
		} else if (activity != null && !CpBaseChecker.isCpBaseInstalled(activity)) {
			if (CpBaseChecker.isValidCode(code)) {
				AuthManager.address = null;
				AuthManager.token = null;
				startLoginActivity(activity); 
			} else {
				Log.e(tag, "Code错误");
			}
		}
	}

	/**
	 * Returns 1 only when the endpoint reports success. It returns 0 for missing credentials, no
	 * network, or a failed request, and CheckService.running is cleared before the request in
	 * every case that gets this far.
	 */
	public int logout() {
		if (TextUtils.isEmpty(address) || TextUtils.isEmpty(token)) {
			Log.e(tag, "address或者token值为空，登出失败");
			return 0;
		}
		CheckService.running = false;
		if (callLogoutApi(address, token) == 1) {
			return 1;
		} else {
			Log.e(tag, "address或者token值为空，登出失败");
			return 0;
		}
	}

	/**
	 * 调用logout接口，进行登出
	 */
	private int callLogoutApi(String address, String token) {
		int result = 0;
		
		if (httpClient.getNetworkState(activity) == 0) {
			return result;
		}
		
		String baseUrl = address+loginApiPath;
		String params = httpClient.buildQuery("Logout", new String[]{"-1"});
		String suffix = "&token="+token;
		
		String url=baseUrl + params+suffix;
		
		try {
			
			// get blocks the calling thread until the task ends or 6000 ms pass.
			result = new AsyncTask<String, Integer, Integer>() {
				@Override
				protected Integer doInBackground(String... params) {
					return doLogoutRequest(params);
				}

				protected Integer doLogoutRequest(String... params) {
					int responseCode=0;
					try {
						JSONObject result = httpClient.getJson(params[0], timeoutMillis);
						// Success needs error equal to 0 and data.result equal to "true" in any
						// letter case; every other response leaves 0.
						if(result != null && result.getInt("error")==0){
							JSONObject resultData = result.getJSONObject("data");
							String resultStr = resultData.getString("result");
							responseCode = "true".equalsIgnoreCase(resultStr)?1:0;
							return responseCode;
						}
					} catch (SocketTimeoutException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return responseCode;
				}
			}.execute(url).get(timeoutMillis, TimeUnit.MILLISECONDS);

			
		} catch (TimeoutException e) {
		} catch (InterruptedException e) {
			result = 0;
			e.printStackTrace();
		} catch (ExecutionException e) {
			result = 0;
			e.printStackTrace();
		}

		return result;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data,
			AuthCallback callback) {
		if (requestCode == requestCodeAgent||requestCode==requestCodeLogin) {
			if (resultCode == resultSuccess) {
				String errorCode = data.getStringExtra("errorCode");
				String dateStr = data.getStringExtra("data");
				// address and token are kept in static fields for logout, and the callback gets
				// the data JSON with the token added.
				address = data.getStringExtra("address");
				if (!TextUtils.isEmpty(address)) {
					Log.e(tag, "服务器的地址为:" + address);
				}

				token = data.getStringExtra("token");
				if (!TextUtils.isEmpty(token)) {
					Log.e(tag, "token received");
					dateStr = appendToken(dateStr);
				}
				Log.e(tag, "ZenrerenAuth" + "errorCode=" + errorCode);
				callback.onResult(dateStr);

			} else if (resultCode == resultCancel) {
				// The fixed message is used when either extra is empty; otherwise errorCode and
				// data are joined with no separator.
				if (TextUtils.isEmpty(data.getStringExtra("errorCode"))
						|| TextUtils.isEmpty(data.getStringExtra("data"))) {
					callback.onCancel("用户取消了授权");
				} else {
					callback.onCancel(data.getStringExtra("errorCode")
							+ data.getStringExtra("data"));
				}

			} else if (resultCode == resultError) {
				if (TextUtils.isEmpty(data.getStringExtra("errorCode"))
						|| TextUtils.isEmpty(data.getStringExtra("data"))) {
					callback.onFailure("授权错误");
				} else {
					callback.onFailure(data.getStringExtra("errorCode")
							+ data.getStringExtra("data"));
				}

			}
		}
	}

	/**
	 * 开启登陆的Activity
	 */
	private void startAgentActivity(Activity activity) {
		// The explicit component targets an activity in another package and passes the code and
		// this app's package name.
		Intent intent = new Intent();
		// 代理activity的类路径
		ComponentName componentName = new ComponentName("com.zenreren.cpbase",
				"com.zenreren.cpbase.authentication.activities.sdk.AgentActivity");
		intent.putExtra("code", code);
		intent.putExtra("packagename", activity.getPackageName());
		intent.setComponent(componentName);
		try {
			activity.startActivityForResult(intent, requestCodeAgent);
		} catch(ActivityNotFoundException e) {
			Log.e(tag, "未找到AgentActivity类,当前云平台版本过低尚不具备授权登录功能");
		}
	}
	
	/**
	 * This starts the bundled activity with no extras.
	 */
	private void startLoginActivity(Activity activity) {
		Intent intent=new Intent();
		intent.setClass(activity, CommonLoginActivity.class);
		try {
			activity.startActivityForResult(intent, requestCodeLogin);
		} catch (ActivityNotFoundException e) {
			Log.e(tag, e.getMessage());
		}
	}

	private String appendToken(String json) {
		// The method drops the last character, expected to be the closing brace: {"a":1} with
		// token abc becomes {"a":1,"Token":"abc"}. Empty input gives null.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return json.substring(0, json.length() - 1) + ",\"Token\":"
				+ JSONObject.quote(token) + "}";
	}
}

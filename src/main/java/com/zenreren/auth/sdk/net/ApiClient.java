/*
 * Builds Login.ashx query strings, fetches JSON over HTTP and reports the network state. getKey
 * combines these: it appends the Login.ashx path and a GetKey query to the value of UserSession's
 * getSessionKey, then reads data.key from the reply.
 */
package com.zenreren.auth.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenreren.auth.sdk.login.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login.ashx的HTTP调用：?method=名称&p=参数1&p=参数2...，返回JSON
 */
public class ApiClient {
	private final int keyTimeoutMs = 2000;

	/** 0: 无网络 */
	public int checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Returns 1 when an active network is connected and 0 otherwise, including when the
		// connectivity service is unavailable.
		return info != null && info.isConnected() ? 1 : 0;
	}

	public String buildQuery(String method, String[] params) {
		StringBuilder query = new StringBuilder("?method=").append(method);
		try {
			for (String param : params) {
				// Each parameter is URL-encoded, but the method name is added as given. Method
				// "GetKey" with the one parameter "a b" gives "?method=GetKey&p=a+b".
				query.append("&p=").append(URLEncoder.encode(param, "utf-8"));
			}
		} catch (UnsupportedEncodingException e) {
		}
		return query.toString();
	}

	/** 超时抛出SocketTimeoutException，其他失败返回null */
	public JSONObject requestJson(String url, int timeoutMs) throws SocketTimeoutException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeoutMs);
			conn.setReadTimeout(timeoutMs);
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the body in 4 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(out.toString("utf-8"));
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException | JSONException | RuntimeException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 动态密钥，失败返回null */
	public String getKey() {
		String url = UserSession.getInstance().getSessionKey() + "UserMgr/Login/API/Login.ashx"
				+ buildQuery("GetKey", new String[0]);
		try {
			JSONObject json = requestJson(url, keyTimeoutMs);
			// Only a reply whose "error" is 0 yields data.key. A timeout, a missing field or a
			// non-zero error gives null.
			if (json != null && json.getInt("error") == 0) {
				return json.getJSONObject("data").getString("key");
			}
		} catch (SocketTimeoutException | JSONException e) {
		}
		return null;
	}
}

/*
 * Exposes checkNetwork as getNetworkState and requestJson as getJson, with the same results and
 * the same timeout behaviour.
 */
package com.zenreren.auth.sdk.common.http;

import android.app.Activity;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

public class ApiClient extends com.zenreren.auth.sdk.net.ApiClient {
	public int getNetworkState(Activity activity) {
		return checkNetwork(activity);
	}

	public JSONObject getJson(String url, int timeoutMs) throws SocketTimeoutException {
		return requestJson(url, timeoutMs);
	}
}

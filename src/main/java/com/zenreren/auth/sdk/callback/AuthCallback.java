/*
 * Receives result, failure or cancel messages; every handler here does nothing.
 */
package com.zenreren.auth.sdk.callback;

public class AuthCallback {
	public void onResult(String message) {
	}

	public void onFailure(String message) {
	}

	public void onCancel(String message) {
	}
}

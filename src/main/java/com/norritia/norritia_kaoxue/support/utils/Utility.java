/*
 * Helpers for checking network state, checking the installed package's signing certificate, and
 * closing streams without exceptions.
 */
package com.norritia.norritia_kaoxue.support.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.security.MessageDigest;

public class Utility {

	/** 发布签名证书的 SHA-1 指纹 */
	private static final String CERT_FINGERPRINT = "";

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both count as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 安装包的签名证书指纹是否与发布证书一致 */
	public static boolean isCertificateFingerprintCorrect(Context context) {
		try {
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signatures == null || signatures.length == 0) {
				return false;
			}
			// Only the first signature is hashed. The SHA-1 digest becomes upper-case hex with two
			// digits per byte and no separators, and it must equal CERT_FINGERPRINT exactly.
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString().equals(CERT_FINGERPRINT);
		} catch (Exception e) {
			// A missing package or digest algorithm gives false rather than an exception.
			return false;
		}
	}

	public static void closeSilently(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception ignored) {
			}
		}
	}
}

/*
 * Holds the same zenreren/.authen directory under external storage that AddressStore writes into,
 * ending with a separator.
 */
package com.zenreren.auth.sdk.login;

import android.os.Environment;

import java.io.File;

public class AuthenPaths {
	// 缓存文件根路径
	public static final String BASE_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "zenreren"
			+ File.separator + ".authen" + File.separator;
}

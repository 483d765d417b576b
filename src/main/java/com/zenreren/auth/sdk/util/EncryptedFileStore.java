/*
 * Keeps one JSON document per name in a file at AuthenPaths.BASE_PATH followed by a dot and the
 * name, stored as hex produced by AesCipher under a fixed passphrase. readJson and writeJson both
 * go through ensureFile, which creates the file when it is absent, so a first read returns an
 * empty JSONObject. If encryption or decryption throws, the text passes through unchanged, so a
 * write may store plain text and a read may parse undecrypted content.
 */
package com.zenreren.auth.sdk.util;

import android.text.TextUtils;

import com.zenreren.auth.sdk.login.AuthenPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加密存储JSON内容的文件工具类
 */
public class EncryptedFileStore {
	private AesCipher cipher;
	private String filePath;
	private final String cipherKey = "zenrerenAuthen";

	/**
	 * The base directory is created up front so that ensureFile only has to handle the file
	 * itself.
	 */
	public EncryptedFileStore(String name) {
		this.cipher = new AesCipher();
		File baseDir = new File(AuthenPaths.BASE_PATH);
		if (!baseDir.exists()) {
			baseDir.mkdirs();
		}

		this.filePath = AuthenPaths.BASE_PATH + "." + name;
	}

	public JSONObject readJson() throws IOException, JSONException {
		File file = this.ensureFile();
		// Null only when the file could not be created.
		if (file == null) {
			return null;
		} else {
			FileInputStream stream = new FileInputStream(file);
			byte[] bytes = new byte[stream.available()];
			stream.read(bytes);
			stream.close();
			String text = new String(bytes);
			// An empty file gives an empty object; otherwise the decrypted text is parsed, and
			// JSONException propagates if it is not JSON.
			return TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(
					this.deCrypt(text));
		}
	}

	/**
	 * Synchronized per instance, so two stores for the same name do not share a lock.
	 */
	public synchronized boolean writeJson(String content) throws IOException {
		boolean written = false;
		File file = this.ensureFile();
		// A null content writes nothing and returns false, although ensureFile has already created
		// the file.
		if (content == null) {
			return written;
		} else {
			content = this.enCrypt(content);
			if (file != null) {
				// FileOutputStream truncates the file, so each write replaces the whole document.
				FileOutputStream stream = new FileOutputStream(file);
				stream.write(content.getBytes());
				stream.flush();
				stream.close();
				written = true;
			}

			return written;
		}
	}

	private File ensureFile() {
		File file = new File(this.filePath);
		File parent = file.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				file = null;
			}
		}

		return file;
	}

	public boolean delete() {
		File file = new File(this.filePath);
		if (file.exists()) {
			file.delete();
		}

		// Reports whether an empty file exists afterwards, not whether the deletion happened.
		return this.ensureFile() != null;
	}

	private String enCrypt(String keyword){
		try {
			return cipher.encrypt(cipherKey, keyword);
		} catch (Exception e) {
			return keyword;
		}
	}

	private String deCrypt(String keyword){
		try {
			return cipher.decrypt(cipherKey, keyword);
		} catch (Exception e) {
			return keyword;
		}
	}
}

// Stand-in for the SDK's native offline scoring engine: checks model and text, counts the audio and scores it plainly.
package cn.gardario;

import cn.gardario.oraleval.sdk.IOralEvalSDK.OfflineSDKPreparationError;

import java.io.File;

public final class oralEdu {
	private static String model;
	private static String text;
	private static long bytes;
	private static boolean started;

	public static synchronized int init(String modelDir, short flags) {
		String[] files = new File(modelDir).list();
		if (files == null || files.length == 0) {
			return OfflineSDKPreparationError.WRONG_MODEL.ordinal();
		}
		model = modelDir;
		return 0;
	}

	public static synchronized int start(String site, String oralText, String modelDir) {
		if (model == null || !model.equals(modelDir)) {
			return OfflineSDKPreparationError.WRONG_STATE.ordinal();
		}
		if (oralText == null || oralText.trim().isEmpty()) {
			return OfflineSDKPreparationError.TEXT_EMPTY.ordinal();
		}
		text = oralText.trim();
		bytes = 0;
		started = true;
		return 0;
	}

	public static synchronized int recognize(byte[] pcm, int len) {
		if (!started) {
			return OfflineSDKPreparationError.WRONG_STATE.ordinal();
		}
		bytes += len;
		return 0;
	}

	public static synchronized int stop() {
		if (!started) {
			return OfflineSDKPreparationError.WRONG_STATE.ordinal();
		}
		started = false;
		return 0;
	}

	/** Plain score: the share of the expected reading time (0.4 s a word) that the audio covers. */
	public static synchronized String getResult() {
		long ms = bytes / 32;
		int words = text.split("\\s+").length;
		long score = Math.min(100, ms * 100 / (words * 400L));
		return "{\"text\":\"" + text.replace("\"", "\\\"") + "\",\"duration\":" + ms + ",\"score\":" + score + "}";
	}

	public static synchronized void release() {
		model = null;
		started = false;
	}

	public static OfflineSDKPreparationError getError(int code) {
		OfflineSDKPreparationError[] all = OfflineSDKPreparationError.values();
		return code >= 0 && code < all.length ? all[code] : OfflineSDKPreparationError.UNKNOWN;
	}
}

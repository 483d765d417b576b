/*
 * startQueueDownload records the state under its URL and a pool thread then copies the response
 * into the state's file path. The URL is removed from the map once that work ends, so
 * isQueueDownloading is true both while a download waits and while it runs. A non-zero start
 * position sends a byte Range, and the file is appended to only when the server answers 206.
 * Stopping sets a flag on each state, and the copy loop checks that flag between chunks.
 */
package com.norritia.norritia_kaoxue.support.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 队列下载：每个地址下载到 DownloadState 的文件路径，支持从已有长度处续传；回调在主线程
 */
public class DownloadHelper {

	public interface CallbackDownload {
		void waitingHanler(String url);

		void startHandler(String url, long max);

		void progressHandler(String url, long progress, long max);

		void finishedHandler(String url);

		void errorHandler(String url);

		void stopHandler(String url, long max, long progress);
	}

	private final ExecutorService pool;
	private final Map<String, HttpProcess.DownloadState> queue = new ConcurrentHashMap<String, HttpProcess.DownloadState>();
	/**
	 * One callback is shared by every download. Apart from waiting, all calls go through
	 * main.post, so they reach the main thread in the order they were posted.
	 */
	private CallbackDownload callback;
	private final Handler main = new Handler(Looper.getMainLooper());

	public DownloadHelper(int threads) {
		pool = Executors.newFixedThreadPool(threads);
	}

	public void setCallBackQueueDownload(CallbackDownload callback) {
		this.callback = callback;
	}

	public boolean isQueueDownloading(String url) {
		return queue.containsKey(url);
	}

	public void stopAllQueueDownload() {
		for (HttpProcess.DownloadState state : queue.values()) {
			state.setStopped(true);
		}
	}

	public void startQueueDownload(final String url, final HttpProcess.DownloadState state) {
		// Callers check isQueueDownloading first, as the service does. Otherwise a repeated URL
		// overwrites its map entry and queues a second task.
		queue.put(url, state);
		if (callback != null) {
			// The waiting callback runs directly on the caller's thread, unlike the callbacks
			// posted from the pool.
			callback.waitingHanler(url);
		}
		pool.execute(new Runnable() {
			public void run() {
				download(url, state);
				// download catches every exception and also returns on stop, so the URL always
				// leaves the map.
				queue.remove(url);
			}
		});
	}

	private void download(String url, HttpProcess.DownloadState state) {
		long progress = state.getStartPos();
		long max = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (progress > 0) {
				conn.setRequestProperty("Range", "bytes=" + progress + "-");
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
				throw new java.io.IOException("HTTP " + status);
			}
			// Only a 206 reply honours the Range. With 200 the whole file is coming, so progress
			// resets to 0 and the file is overwritten.
			boolean append = status == HttpURLConnection.HTTP_PARTIAL;
			if (!append) {
				progress = 0;
			}
			// The total is the bytes already on disk plus this response's length. For example,
			// resuming at 1000 with a 500-byte body gives 1500.
			max = progress + conn.getContentLength();
			if (callback != null) {
				final long total = max;
				main.post(() -> callback.startHandler(url, total));
			}
			// The state must have filePath set. A null path throws here and ends in errorHandler.
			new File(state.getFilePath()).getParentFile().mkdirs();
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(state.getFilePath(), append)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					// The flag is checked after a chunk is read but before it is written. The file
					// therefore holds exactly progress bytes, and a later run can resume from its
					// length.
					if (state.isStopped()) {
						if (callback != null) {
							final long total = max, done = progress;
							main.post(() -> callback.stopHandler(url, total, done));
						}
						return;
					}
					out.write(buf, 0, n);
					progress += n;
					if (callback != null) {
						// The values are copied into finals for the lambda, so each posted call
						// carries a snapshot rather than the live counters.
						final long total = max, done = progress;
						main.post(() -> callback.progressHandler(url, done, total));
					}
				}
			}
			if (callback != null) {
				main.post(() -> callback.finishedHandler(url));
			}
		} catch (Exception e) {
			if (callback != null) {
				main.post(() -> callback.errorHandler(url));
			}
		}
	}
}

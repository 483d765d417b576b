/*
 * Listener interfaces for HttpReqFactory's GET and download helpers, which call them synchronously
 * on the requesting thread.
 */
package com.norritia.norritia_kaoxue.support.http;

import java.io.File;

/**
 * HTTP 请求的回调接口
 */
public class HttpReqHelper {

	public interface HttpReqListener {
		void completeHandler(String result);

		void errorHandler(Exception e, String message);
	}

	/**
	 * Called as start, then progress once per chunk, then complete, stop or error. Sizes are -1
	 * when the server gives no length.
	 */
	public interface DownloadFileListener {
		void startHandler(long totalSize);

		void progressHandler(long curPos, long totalSize);

		void completeHandler(File file);

		void errorHandler(Exception e, String message);

		void stopHandler(long curPos, long totalSize);
	}
}

/*
 * Mutable state for one download: the offset to resume from, the target path, extra caller data,
 * and a stop flag shared across threads.
 */
package com.norritia.norritia_kaoxue.support.http;

import java.io.File;

/**
 * 下载过程的状态
 */
public class HttpProcess {

	public static class DownloadState {
		/**
		 * The field is volatile because the stop is set from another thread, such as
		 * stopAllQueueDownload, while the copy loop on a pool thread reads it.
		 */
		private volatile boolean stopped;
		/**
		 * The byte offset to resume from; it can only be set through the constructor.
		 */
		private long startPos;
		private File newNameFile;
		private Object param;
		/**
		 * Neither constructor sets this. DownloadHelper needs it set before the state is queued.
		 */
		private String filePath;

		public DownloadState() {
		}

		public DownloadState(boolean stopped, long startPos, File newNameFile, Object param) {
			this.stopped = stopped;
			this.startPos = startPos;
			this.newNameFile = newNameFile;
			this.param = param;
		}

		public boolean isStopped() {
			return stopped;
		}

		public void setStopped(boolean stopped) {
			this.stopped = stopped;
		}

		public long getStartPos() {
			return startPos;
		}

		public File getNewNameFile() {
			return newNameFile;
		}

		public void setNewNameFile(File newNameFile) {
			this.newNameFile = newNameFile;
		}

		public Object getParam() {
			return param;
		}

		public void setParam(Object param) {
			this.param = param;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
	}
}

/*
 * Each start command queues at most one download on a DownloadHelper with a single thread, so
 * downloads run one after another and resume from whatever is already on disk.
 */
package com.norritia.norritia_kaoxue.support.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norritia.norritia_kaoxue.support.http.DownloadHelper;
import com.norritia.norritia_kaoxue.support.http.HttpProcess;

import java.io.File;

/**
 * 后台下载课程资源：每次启动下载 extra "url" 到 extra "path"，服务停止时中止全部下载
 */
public class Type4DownLoadService extends Service {

	private final DownloadHelper downloadHelper = new DownloadHelper(1);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent == null ? null : intent.getStringExtra("url");
		String path = intent == null ? null : intent.getStringExtra("path");
		// A URL that is still waiting or running is ignored, so repeated starts do not queue it
		// twice.
		if (url != null && path != null && !downloadHelper.isQueueDownloading(url)) {
			// The existing file length becomes the resume offset. A 1000-byte partial file is
			// requested from byte 1000, while a missing file gives 0 and a full download.
			HttpProcess.DownloadState state = new HttpProcess.DownloadState(false, new File(path).length(), null, null);
			state.setFilePath(path);
			downloadHelper.startQueueDownload(url, state);
		}
		// START_NOT_STICKY means the service is not restarted if the process is killed, and the
		// in-memory queue is lost.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Every state is flagged, so each copy stops at its next chunk and leaves its partial file
		// for a later resume.
		downloadHelper.stopAllQueueDownload();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

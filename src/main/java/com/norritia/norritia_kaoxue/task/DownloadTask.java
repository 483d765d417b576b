/*
 * Runs a file download in the background through HttpReqFactory and passes progress to the task's
 * callback through publishProgress.
 */
package com.norritia.norritia_kaoxue.task;

import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqHelper;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

import java.io.File;

/**
 * Downloads params[0] (url) to params[1] (file path); progress is {downloaded, total} as Integer[].
 */
public class DownloadTask extends BaseTask {

	public DownloadTask(int id, CallbackNoticeView callback, Object... params) {
		super(id, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		File target = new File((String) params[1]);
		// Creates any missing parent folders first. A bare file name has no parent and is used as
		// is.
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		// An array, so the anonymous listener can set it. The task's result is whether
		// completeHandler had run by the time the request call returned, so errors and stops give
		// false.
		final boolean[] done = {false};
		HttpReqFactory.createDownloadFileReq(new HttpReqHelper.DownloadFileListener() {
			public void startHandler(long totalSize) {
			}

			public void progressHandler(long curPos, long totalSize) {
				// A total of zero or less is taken as unknown and publishes nothing.
				if (totalSize > 0) {
					publishProgress((Object[]) new Integer[] {(int) curPos, (int) totalSize});
				}
			}

			public void completeHandler(File file) {
				done[0] = true;
			}

			public void errorHandler(Exception e, String message) {
			}

			public void stopHandler(long curPos, long totalSize) {
			}
		}, (String) params[0], null, target);
		return done[0];
	}
}

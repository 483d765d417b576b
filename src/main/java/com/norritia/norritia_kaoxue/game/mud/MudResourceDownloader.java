/*
 * Downloads the files a mud level needs through a DownloadHelper built with 2. Each file goes into
 * a temporary ".c" file that is renamed to its final name when finished. enqueue skips empty URLs,
 * URLs already queued and files already on disk, so pendingCount counts only transfers actually
 * started. The helper's per-URL callbacks update shared counters and turn them into three
 * LoadCallback events: onProgress after each file, onComplete once half the files succeed, and
 * onReady when every file has ended.
 */
package com.norritia.norritia_kaoxue.game.mud;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.norritia.norritia_kaoxue.appdata.SdCardCache;
import com.norritia.norritia_kaoxue.game.mud.entity.MudLevel;
import com.norritia.norritia_kaoxue.game.mud.entity.MudOption2;
import com.norritia.norritia_kaoxue.game.mud.entity.MudResult;
import com.norritia.norritia_kaoxue.game.mud.entity.MudStep;
import com.norritia.norritia_kaoxue.game.mud.entity.MudWord;
import com.norritia.norritia_kaoxue.support.file.FileUtils;
import com.norritia.norritia_kaoxue.support.http.DownloadHelper;
import com.norritia.norritia_kaoxue.support.http.HttpProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class MudResourceDownloader {
	private DownloadHelper downloader;
	/**
	 * Number of downloads started since downloadMud last reset it. The thresholds in both handlers
	 * compare against it.
	 */
	private int pendingCount = 0;
	/**
	 * successCount grows only on finished files, while completedCount grows on both finished and
	 * failed ones.
	 */
	private AtomicInteger successCount = new AtomicInteger(0);
	private AtomicInteger completedCount = new AtomicInteger(0);
	private LoadCallback callback;

	public MudResourceDownloader() {

		downloader = new DownloadHelper(2);
	}

	public MudResourceDownloader(LoadCallback callback) {
		this.callback = callback;
		downloader = new DownloadHelper(2);
		if (this.callback != null) {
			DownloadHelper.CallbackDownload callbackDownload = new DownloadHelper.CallbackDownload() {
				@Override
				public void waitingHanler(String url) {
					System.out.println("wait " + url);
				}

				@Override
				public void stopHandler(String url, long max, long progress) {
					System.out.println("stop " + url);
				}

				@Override
				public void startHandler(String url, long max) {
					System.out.println("start " + url);
				}

				@Override
				public void progressHandler(String url, long progress, long max) {
					System.out.println("progress " + url);
				}

				@Override
				public void finishedHandler(String url) {
					// The final path is rebuilt from the URL: the mud directory plus the file
					// name, placed in the option/ or result/ subfolder when the URL contains that
					// segment. It has to match the path given to enqueue, or the ".c" file is not
					// found and no rename happens.
					String targetPath = SdCardCache.getMudDir()
							+ FileUtils.getFileName(url);
					if (url.indexOf("option/") != -1) {
						targetPath = SdCardCache.getMudDir() + "option/"
								+ FileUtils.getFileName(url);
					} else if (url.indexOf("result/") != -1) {
						targetPath = SdCardCache.getMudDir() + "result/"
								+ FileUtils.getFileName(url);
					}
					// 重命名，去除后缀.c
					File target = new File(targetPath + ".c");
					if (target.exists() && target.renameTo(new File(targetPath))) {
						target.delete();
					}
					successCount.addAndGet(1);
					completedCount.addAndGet(1);
					callback.onProgress(completedCount.get(), pendingCount);
					// Integer division sets the start threshold: with 7 pending files, onComplete
					// fires on the 3rd success. The equality test makes it fire only once per
					// batch.
					if (successCount.get() == pendingCount / 2) { // 一半文件下载完成即可开始
						callback.onComplete();
					}
					if (completedCount.get() == pendingCount) {
						callback.onReady();
					}
				}

				@Override
				public void errorHandler(String url) {
					String targetPath = SdCardCache.getMudDir()
							+ FileUtils.getFileName(url);
					if (url.indexOf("option/") != -1) {
						targetPath = SdCardCache.getMudDir() + "option/"
								+ FileUtils.getFileName(url);
					} else if (url.indexOf("result/") != -1) {
						targetPath = SdCardCache.getMudDir() + "result/"
								+ FileUtils.getFileName(url);
					}
					// 删除未完成的.c文件
					File target = new File(targetPath + ".c");
					target.delete();
					completedCount.addAndGet(1);
					callback.onProgress(completedCount.get(), pendingCount);
					if (completedCount.get() == pendingCount) {
						// All files have ended here. If the half threshold was never reached, or
						// half rounds to zero, onComplete is sent now so the owner is not left
						// waiting, followed by onReady.
						if (pendingCount / 2 == 0 || successCount.get() < pendingCount / 2) {
							callback.onComplete();
						}
						callback.onReady();
					}
				}
			};

			downloader.setCallBackQueueDownload(callbackDownload);
		}
	}

	public void preload(MudResult result) {
		for (int i = 0; i < result.getLevels().size(); i++) {
			MudLevel level = result.getLevels().get(i);
			if (level != null) {
				enqueue(new DownloadItem(level.getBackgroundUrl(), level
						.resolveCachePath(level.getBackgroundUrl())));
				enqueue(new DownloadItem(level.getCoverUrl(), level
						.resolveCachePath(level.getCoverUrl())));
			}
		}
		// Nothing needed downloading, so both events are sent at once.
		if (pendingCount == 0) {
			callback.onComplete();
			callback.onReady();
		}
	}

	public void downloadMud(MudLevel level) {
		// Resets the batch counters before any file is queued.
		pendingCount = 0;
		successCount.set(0);
		enqueue(new DownloadItem(level.getDescription(), level
				.resolveCachePath(level.getDescription())));
		// Words are grouped by their linked word number, which is then looked up with a step id.
		// This way each step also queues the sounds of the words linked to it.
		LongSparseArray<ArrayList<MudWord>> linkedWords = new LongSparseArray<ArrayList<MudWord>>();
		Set<Long> wordIds = level.getWordsById().keySet();
		for (Long wordId : wordIds) {
			MudWord word = level.getWordsById().get(wordId);
			if (word.getLinkedWordNo() != null) {
				ArrayList<MudWord> linkedWordSet = linkedWords.get(word
						.getLinkedWordNo());
				if (linkedWordSet == null) {
					linkedWordSet = new ArrayList<MudWord>();
					linkedWords.put(word.getLinkedWordNo(), linkedWordSet);
				}
				linkedWordSet.add(word);
			}
		}
		for (MudStep step : level.getSteps()) {
			enqueue(new DownloadItem(step.getImageFile(), step.getImagePath()));
			enqueue(new DownloadItem(step.getAudioFile(), step.getAudioPath()));
			ArrayList<MudWord> stepLinkedWords = linkedWords.get(step.getId());
			for (MudOption2 option : step.getOptions()) {
				if (option == null) {
					continue;
				}
				if (!TextUtils.isEmpty(option.getOptionFile())) {
					enqueue(new DownloadItem(option.getOptionFile(), option
							.getOptionPath()));
				}

				if (!TextUtils.isEmpty(option.getResultFile())) {
					enqueue(new DownloadItem(option.getResultFile(), option
							.getResultPath()));
				}
			}
			if (stepLinkedWords != null) {
				for (MudWord word : stepLinkedWords) {
					enqueue(new DownloadItem(word.getSoundUrl(), word
							.getSoundPath()));
				}
			}
		}
		if (pendingCount == 0) {
			callback.onComplete();
			callback.onReady();
		}
	}

	public void stopAll() {
		downloader.stopAllQueueDownload();
	}

	private void enqueue(DownloadItem item) {
		if (TextUtils.isEmpty(item.getUrl()))
			return;
		if (downloader.isQueueDownloading(item.getUrl()))
			return;
		// A file already at its final path counts as done and is not added to pendingCount.
		File destFile = new File(item.getPath());
		if (destFile.exists())
			return;
		File tempFile = new File(item.getTempPath());
		long progress = 0;
		if (tempFile.exists()) {
			progress = tempFile.length(); // 从断点(文件.c的大小)处开始下载
		}
		HttpProcess.DownloadState state = new HttpProcess.DownloadState(false,
				progress, null, null);
		state.setFilePath(tempFile.getAbsolutePath());
		downloader.startQueueDownload(item.getUrl(), state);
		pendingCount++;
	}

	private class DownloadItem {
		private String url;
		private String path;

		public DownloadItem(String url, String path) {
			this.url = url;
			// An empty path is replaced by a fixed relative file name, so getTempPath still has a
			// name to extend.
			if (TextUtils.isEmpty(path)) {
				path = "test2.mp3";
			}
			this.path = path;
		}

		public String getPath() {
			return path;
		}

		public String getTempPath() {
			return path + ".c";
		}

		public String getUrl() {
			return url;
		}
	}

	/**
	 * Events sent to the owner: onProgress(complete, all) after each finished or failed file,
	 * onComplete when enough files are in to start, and onReady when every queued file has ended.
	 */
	public interface LoadCallback {
		void onComplete();

		void onProgress(int complete, int all);

		void onReady();
	}
}

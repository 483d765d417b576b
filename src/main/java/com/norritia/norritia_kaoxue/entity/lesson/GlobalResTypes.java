/*
 * A lazily created singleton that downloads course packages and word media. Course downloads go
 * through a DownloadHelper queue: startDownload maps the request URL to the type2 id and writes
 * into a .part file. When a download finishes, savePackage parses the file with Gson, replaces the
 * course's type4 rows and renames the file into place. Every queue event is posted to the main
 * thread and reported by type2 id to the one registered CallbackResDownload. Word media are
 * fetched one word at a time on a separate thread, with a DownloadState acting as the stop flag.
 */
package com.norritia.norritia_kaoxue.entity.lesson;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.appdata.SdCardCache;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.dao.ResType4Dao;
import com.norritia.norritia_kaoxue.entity.server.read.IWord;
import com.norritia.norritia_kaoxue.support.http.DownloadHelper;
import com.norritia.norritia_kaoxue.support.http.HttpProcess;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Lesson resources: the package of a course (its type4s) downloaded into the lesson folder and the
 * type4 table, and the sound and picture files of words downloaded into the word folder.
 */
public class GlobalResTypes {

	/**
	 * Filled by loadPackage and never cleared by this class, so a course parsed once counts as
	 * downloaded for the rest of the process.
	 */
	public static final Map<String, EntityResType2> ALL_TYPE2S_MAP = new HashMap<String, EntityResType2>();
	/**
	 * Keyed by unit id across all loaded courses; because of putAll, a unit id shared by two
	 * courses keeps the entry loaded last.
	 */
	public static final Map<String, EntityResType4> ALL_TYPE4S_MAP = new HashMap<String, EntityResType4>();

	public interface CallbackResDownload {
		void waitingHanler(String type2Id);

		void startHandler(String type2Id, long totalBytes);

		void progressHandler(String type2Id, long soFarBytes, long totalBytes);

		void finishedHandler(String type2Id);

		void errorHandler(String type2Id);

		void stopHandler(String type2Id, long soFarBytes, long totalBytes);
	}

	public interface CallbackLessonRes {
		void onComplete();
	}

	public interface CallbackDownloadForPage {
		void configComplete(File config);

		void complete(int downloadCount);

		void finish(int downLoadType);

		void error(int error);
	}

	private static GlobalResTypes instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Used only for course packages; word media bypass this queue.
	 */
	private final DownloadHelper resHelper = new DownloadHelper(1);
	/**
	 * Maps each request URL back to its type2 id; the URL includes the token, so the same course
	 * requested under another token gets a separate entry.
	 */
	private final Map<String, String> urlToType2 = new HashMap<String, String>();
	/**
	 * Decoded lesson pictures keyed by file path, kept until clearLessonBitmaps.
	 */
	private final Map<String, Bitmap> lessonBitmaps = new HashMap<String, Bitmap>();
	/**
	 * Only one listener at a time: setting a new one replaces the old, and null silences all
	 * events.
	 */
	private CallbackResDownload callBackType2;
	/**
	 * volatile so that stopDownloadForWords, on any thread, sees the state most recently set by
	 * startDownloadForWords.
	 */
	private volatile HttpProcess.DownloadState wordState;

	/**
	 * synchronized so that concurrent first calls create only one instance, and so only one helper
	 * listener.
	 */
	public static synchronized GlobalResTypes getInstance() {
		if (instance == null) {
			instance = new GlobalResTypes();
		}
		return instance;
	}

	private GlobalResTypes() {
		// Each helper event arrives with a URL, is translated to a type2 id and is posted to the
		// main handler. The null check sits inside the Runnable, so a listener cleared in the
		// meantime gets nothing.
		resHelper.setCallBackQueueDownload(new DownloadHelper.CallbackDownload() {
			public void waitingHanler(final String url) {
				post(new Runnable() {
					public void run() {
						if (callBackType2 != null) callBackType2.waitingHanler(urlToType2.get(url));
					}
				});
			}

			public void startHandler(final String url, final long max) {
				post(new Runnable() {
					public void run() {
						if (callBackType2 != null) callBackType2.startHandler(urlToType2.get(url), max);
					}
				});
			}

			public void progressHandler(final String url, final long progress, final long max) {
				post(new Runnable() {
					public void run() {
						if (callBackType2 != null) callBackType2.progressHandler(urlToType2.get(url), progress, max);
					}
				});
			}

			public void finishedHandler(final String url) {
				// savePackage runs before posting, on the thread that delivered the event, so the
				// main thread receives only the outcome; a failed parse or rename is reported
				// through errorHandler.
				final String type2Id = urlToType2.get(url);
				final boolean saved = savePackage(type2Id);
				post(new Runnable() {
					public void run() {
						if (callBackType2 == null) return;
						if (saved) callBackType2.finishedHandler(type2Id);
						else callBackType2.errorHandler(type2Id);
					}
				});
			}

			public void errorHandler(final String url) {
				// The partial file is deleted before the error is reported.
				new File(partPath(urlToType2.get(url))).delete();
				post(new Runnable() {
					public void run() {
						if (callBackType2 != null) callBackType2.errorHandler(urlToType2.get(url));
					}
				});
			}

			// The helper passes max before progress; they are swapped into the listener's (soFar,
			// total) order.
			public void stopHandler(final String url, final long max, final long progress) {
				post(new Runnable() {
					public void run() {
						if (callBackType2 != null) callBackType2.stopHandler(urlToType2.get(url), progress, max);
					}
				});
			}
		});
	}

	private void post(Runnable r) {
		handler.post(r);
	}

	/**
	 * The temporary package path is the course file path with .part appended.
	 */
	private static String partPath(String type2Id) {
		return SdCardCache.getLessonPath(type2Id) + ".part";
	}

	/**
	 * Checks memory first; otherwise it parses the saved file, which also fills both static maps,
	 * so later calls are answered from memory. A file that exists but fails to parse counts as not
	 * downloaded.
	 */
	public boolean isDownloaded(String type2Id) {
		if (ALL_TYPE2S_MAP.containsKey(type2Id)) {
			return true;
		}
		File file = SdCardCache.getLessonFile(type2Id);
		return file.exists() && loadPackage(type2Id, file) != null;
	}

	public void setCallBackType2(CallbackResDownload callBackType2) {
		this.callBackType2 = callBackType2;
	}

	public void startDownload(String type2Id) {
		// The token is read from the session at call time; a null id or token is encoded as an
		// empty value.
		String url = AppConfig.BASE_URL + "/api/v1.0/lesson/resource?type2Id=" + encode(type2Id) + "&token="
				+ encode(ImageLoader.getInstance().getSession().getToken());
		// If this exact URL is already queued or running, the call is ignored, so repeated
		// requests start only one download.
		if (resHelper.isQueueDownloading(url)) {
			return;
		}
		SdCardCache.getLessonDir();
		// The URL is mapped before the download starts, so even the earliest events can be
		// translated to the type2 id.
		urlToType2.put(url, type2Id);
		HttpProcess.DownloadState state = new HttpProcess.DownloadState();
		state.setFilePath(partPath(type2Id));
		resHelper.startQueueDownload(url, state);
	}

	/** Reads the downloaded package of a course, saves its type4s, and keeps it as the course's file. */
	private boolean savePackage(String type2Id) {
		File part = new File(partPath(type2Id));
		EntityResType2 type2 = loadPackage(type2Id, part);
		if (type2 == null) {
			part.delete();
			return false;
		}
		ResType4Dao dao = new ResType4Dao();
		// Old rows of the course are deleted first, so units dropped from a new package do not
		// linger.
		dao.deleteChildResTypes(type2Id);
		for (Map.Entry<String, EntityResType4> e : type2.getType4s().entrySet()) {
			// The map key becomes the unit id, so the stored row and ALL_TYPE4S_MAP agree on it.
			e.getValue().setId(e.getKey());
			dao.saveResType(e.getKey(), e.getValue());
		}
		// The package becomes the course file only through this rename, which isDownloaded later
		// looks for.
		return part.renameTo(SdCardCache.getLessonFile(type2Id));
	}

	private EntityResType2 loadPackage(String type2Id, File file) {
		// Any read or parse error, including a missing file, returns null; a package without a
		// type4s map also counts as invalid.
		try (Reader in = new FileReader(file)) {
			EntityResType2 type2 = new Gson().fromJson(in, EntityResType2.class);
			if (type2 == null || type2.getType4s() == null) {
				return null;
			}
			for (EntityResType4 type4 : type2.getType4s().values()) {
				// parentId always comes from the caller's type2 id, never from the file.
				type4.setParentId(type2Id);
			}
			// These puts run on every successful load, including loads from isDownloaded, and
			// replace any earlier entry for the course.
			ALL_TYPE2S_MAP.put(type2Id, type2);
			ALL_TYPE4S_MAP.putAll(type2.getType4s());
			return type2;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * null becomes an empty string; for example, "a b" is encoded as "a+b".
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Downloads the sound and picture of each word not yet in the word folder, one after another;
	 * complete() tells how many words are ready so far, finish() that all are.
	 */
	public void startDownloadForWords(final IWord[] words, final CallbackDownloadForPage callback) {
		// Stopping the previous state silences the older thread, because each of its callbacks
		// checks that state before firing.
		stopDownloadForWords();
		// Each run owns a fresh state; the worker reads this local copy, not wordState.
		final HttpProcess.DownloadState state = new HttpProcess.DownloadState();
		wordState = state;
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < words.length; i++) {
					if (state.isStopped()) return;
					IWord w = words[i];
					// A null entry is skipped and gets no complete call, so the count is a
					// position, not a tally. For example, words [a, null, c] give complete(1) and
					// then complete(3).
					if (w == null) continue;
					// The sound is saved as the word id with no extension and the picture as
					// id.jpg. The picture is tried only after the sound succeeds. A failure of
					// either ends the run, and later words are not tried.
					if (!fetch(w.getSoundUrl(), SdCardCache.getWordDir() + w.getId(), state)
							|| !fetch(w.getImgUrl(), SdCardCache.getWordDir() + w.getId() + ".jpg", state)) {
						// A stopped run posts no error.
						if (!state.isStopped()) post(new Runnable() {
							public void run() {
								callback.error(1);
							}
						});
						return;
					}
					final int count = i + 1;
					post(new Runnable() {
						public void run() {
							if (!state.isStopped()) callback.complete(count);
						}
					});
				}
				// finish(0) is posted only after every word succeeded, and it is suppressed if the
				// run was stopped meanwhile.
				post(new Runnable() {
					public void run() {
						if (!state.isStopped()) callback.finish(0);
					}
				});
			}
		}).start();
	}

	private boolean fetch(String url, String path, HttpProcess.DownloadState stop) {
		File file = new File(path);
		// A missing URL or an existing file counts as success, so words without media, and words
		// already fetched, cost no request.
		if (url == null || url.length() == 0 || file.exists()) {
			return true;
		}
		file.getParentFile().mkdirs();
		File part = new File(path + ".part");
		try {
			java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(
					url.startsWith("/") ? AppConfig.BASE_URL + url : url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200 is a failure, and nothing is written.
			if (conn.getResponseCode() != 200) {
				return false;
			}
			try (java.io.InputStream in = conn.getInputStream();
					java.io.OutputStream out = new java.io.FileOutputStream(part)) {
				byte[] buf = new byte[8192];
				int n;
				// Copying ends at the end of the stream or as soon as the stop flag is set.
				while ((n = in.read(buf)) > 0 && !stop.isStopped()) {
					out.write(buf, 0, n);
				}
			}
			// Data goes to the .part file and is renamed only when the run was not stopped. A
			// cut-off download therefore never appears under the final name, which the exists
			// check above would take as complete.
			return !stop.isStopped() && part.renameTo(file);
		} catch (Exception e) {
			part.delete();
			return false;
		}
	}

	public void stopDownloadForWords() {
		HttpProcess.DownloadState state = wordState;
		if (state != null) {
			// Only sets the flag; the worker notices it between words or between buffer writes.
			state.setStopped(true);
		}
	}

	public void stopDownloadForPage() {
		stopDownloadForWords();
	}

	/**
	 * Decodes on first use and caches by path; a missing or undecodable file returns null, is not
	 * cached and is tried again on the next call.
	 */
	public Bitmap getLessonBitmap(String path) {
		Bitmap bmp = lessonBitmaps.get(path);
		if (bmp == null && new File(path).exists()) {
			bmp = BitmapFactory.decodeFile(path);
			if (bmp != null) lessonBitmaps.put(path, bmp);
		}
		return bmp;
	}

	/** Shows the picture from the file without keeping it in the lesson cache. */
	public void displayLessonBitmapNoCache(String path, ImageView view) {
		// Decoded on every call; if decoding fails, the view keeps its current image.
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp != null) {
			view.setImageBitmap(bmp);
		}
	}

	/**
	 * Only drops this map's references; views that show a picture still hold it.
	 */
	public void clearLessonBitmaps() {
		lessonBitmaps.clear();
	}
}

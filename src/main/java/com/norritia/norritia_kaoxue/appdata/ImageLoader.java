/*
 * Holds the app's single AppSession and loads network images asynchronously. Every get... accessor
 * returns the same session object, so reads and writes meet in one place until initialize()
 * replaces it. An image request first checks an in-memory bitmap cache. On a miss it downloads on
 * a three-thread pool, caches the decoded bitmap and shows it on the main thread.
 */
package com.norritia.norritia_kaoxue.appdata;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用数据中心：持有运行时会话 AppSession，并异步加载网络图片
 */
public class ImageLoader {

	public interface DataHubListener {
		void onComplete(ImageRequest request);
	}

	public static class ImageRequest {
		private final String url;
		private final ImageView view;
		private DataHubListener listener;

		public ImageRequest(String url, ImageView view) {
			this.url = url;
			this.view = view;
		}

		public String getUrl() {
			return url;
		}

		public ImageView getView() {
			return view;
		}

		public void setListener(DataHubListener listener) {
			this.listener = listener;
		}
	}

	private static final ImageLoader instance = new ImageLoader();

	private AppSession session = new AppSession();
	/**
	 * The size is counted in bytes, so the limit is 8,388,608 bytes of pixels. For example, a
	 * 1000x1000 ARGB_8888 bitmap takes 4,000,000 bytes: two fit, and a third evicts the least
	 * recently used one.
	 */
	private final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * At most three downloads run at once; further requests wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper so that setImageBitmap and the listener run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static ImageLoader getInstance() {
		return instance;
	}

	/** 启动时建立新的会话 */
	public void initialize() {
		// The old session object is dropped, so code that kept a reference to it keeps seeing
		// stale data; fetch the session through a getter after this call.
		session = new AppSession();
		bitmapCache.evictAll();
	}

	public AppSession getSession() {
		return session;
	}

	public AppSession getCache() {
		return session;
	}

	public AppSession getAppSession() {
		return session;
	}

	public AppSession getUserCache() {
		return session;
	}

	public AppSession getUserData() {
		return session;
	}

	public AppSession getData() {
		return session;
	}

	public AppSession getPostData() {
		return session;
	}

	public AppSession getSettings() {
		return session;
	}

	public AppSession getReadCache() {
		return session;
	}

	public AppSession getReadData() {
		return session;
	}

	public AppSession getDataHub() {
		return session;
	}

	public AppSession getBeans() {
		return session;
	}

	public AppSession getLoginData() {
		return session;
	}

	public AppSession getUserInfo() {
		return session;
	}

	public AppSession getAppData() {
		return session;
	}

	public AppSession getCurrent() {
		return session;
	}

	public LruCache<String, Bitmap> getBitmapCache() {
		return bitmapCache;
	}

	public void load(final ImageRequest request) {
		// A null or empty URL does nothing, and the listener is never called.
		if (TextUtils.isEmpty(request.url)) {
			return;
		}
		Bitmap cached = bitmapCache.get(request.url);
		// A cache hit is shown synchronously on the caller's thread, so call load on the main
		// thread when a view is given.
		if (cached != null) {
			show(request, cached);
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					final Bitmap bitmap;
					try (InputStream in = conn.getInputStream()) {
						bitmap = BitmapFactory.decodeStream(in);
					}
					// If decoding yields null, nothing is cached or shown and the listener is not
					// called; an exception only logs a warning.
					if (bitmap != null) {
						bitmapCache.put(request.url, bitmap);
						handler.post(new Runnable() {
							public void run() {
								show(request, bitmap);
							}
						});
					}
				} catch (Exception e) {
					Log.w("ImageLoader", request.url + ": " + e);
				}
			}
		});
	}

	public void loadImage(ImageRequest request) {
		load(request);
	}

	public void displayImage(ImageRequest request) {
		load(request);
	}

	private void show(ImageRequest request, Bitmap bitmap) {
		// The view may be null, in which case only the listener is told.
		if (request.view != null) {
			request.view.setImageBitmap(bitmap);
		}
		if (request.listener != null) {
			request.listener.onComplete(request);
		}
	}
}

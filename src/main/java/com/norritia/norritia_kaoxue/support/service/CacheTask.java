/*
 * The task type and params are handed to a cache module's executing method on the shared thread
 * pool. The resulting CacheResult is then split into ICacheCallback calls on the main thread.
 */
package com.norritia.norritia_kaoxue.support.service;

import android.os.AsyncTask;

import com.norritia.norritia_kaoxue.entity.ICacheCallback;

/**
 * 缓存模块的后台请求：创建即执行模块的 executing，结果交给 ICacheCallback
 */
public class CacheTask<T, R> extends AsyncTask<Object, Void, CacheTask.CacheResult> {

	public interface ITaskCallback<T> {
		CacheResult executing(T type, Object... params);
	}

	public static class CacheResult {
		public Object data;
		/**
		 * This defaults to true, so a module must set it to false to send the data to onError.
		 */
		public boolean isSuccess = true;
	}

	private final T type;
	private final ITaskCallback<T> module;
	private final ICacheCallback<R> callback;

	public CacheTask(T type, ITaskCallback<T> module, ICacheCallback<R> callback, Object... params) {
		this.type = type;
		this.module = module;
		this.callback = callback;
		executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}

	@Override
	protected CacheResult doInBackground(Object... params) {
		return module.executing(type, params);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(CacheResult result) {
		if (callback == null) {
			return;
		}
		R data = (R) result.data;
		// onComplete always runs first, followed by exactly one of onSuccess or onError. Each
		// receives the same data, cast without a check to R.
		callback.onComplete(data);
		if (result.isSuccess) {
			callback.onSuccess(data);
		} else {
			callback.onError(data);
		}
	}
}

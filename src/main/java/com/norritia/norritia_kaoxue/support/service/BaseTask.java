/*
 * Each task is tagged with taskId. ITaskCallback receives only the final result, while
 * CallbackNoticeView also receives published progress. Both are called on the main thread.
 */
package com.norritia.norritia_kaoxue.support.service;

import android.os.AsyncTask;

/**
 * 后台任务：创建即开始执行，结果回调给 ITaskCallback 或 CallbackNoticeView
 */
public abstract class BaseTask<P, R> extends AsyncTask<P, P, R> {

	public interface ITaskCallback<T> {
		void onComplete(int taskId, T result);
	}

	public interface CallbackNoticeView<P, R> {
		void onProgressUpdate(int taskId, P... values);

		void refreshView(int taskId, R result);
	}

	protected int taskId;
	private ITaskCallback<R> callback;
	private CallbackNoticeView<P, R> noticeView;

	public BaseTask(int taskId, ITaskCallback<R> callback, P... params) {
		this.taskId = taskId;
		this.callback = callback;
		// Execution starts before any subclass constructor body runs. doInBackground should
		// therefore rely on params rather than on fields the subclass sets there.
		executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}

	public BaseTask(int taskId, CallbackNoticeView<P, R> noticeView, P... params) {
		this.taskId = taskId;
		this.noticeView = noticeView;
		executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}

	@Override
	protected void onProgressUpdate(P... values) {
		if (noticeView != null) {
			noticeView.onProgressUpdate(taskId, values);
		}
	}

	@Override
	protected void onPostExecute(R result) {
		// Each constructor sets only one listener, so only one branch fires.
		if (callback != null) {
			callback.onComplete(taskId, result);
		}
		if (noticeView != null) {
			noticeView.refreshView(taskId, result);
		}
	}
}

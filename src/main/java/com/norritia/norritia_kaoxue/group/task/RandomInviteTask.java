/*
 * Requests a random invite for the cached class id. It hands the server's RandomResult to the
 * callback, or null when the result is missing or has a nonzero code. The Integer params are never
 * read.
 */
package com.norritia.norritia_kaoxue.group.task;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.group.RandomResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class RandomInviteTask extends BaseTask {

	public RandomInviteTask(int taskId, CallbackNoticeView<Void, RandomResult> callback, Integer... params) {
		super(taskId, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return randomInvite((Integer[]) params);
	}

	protected RandomResult randomInvite(Integer... params) {
		RandomResult result = HttpReqFactory.getServerResultByToken(RandomResult.class,
				"/rest/class/invite/random", new HttpReqFactory.ReqParam("classNo", ImageLoader.getInstance().getCache().getClassId()));
		// Callers must treat null as failure, because the error code is not passed on.
		if (result != null && result.getCode() == 0) {
			return result;
		} else {
			return null;
		}
	}
}

/*
 * Fetches a random list of classes without request parameters. It returns the SearchClassResult,
 * or null for a missing result or a nonzero code. The Integer params are never read.
 */
package com.norritia.norritia_kaoxue.group.task;

import com.norritia.norritia_kaoxue.entity.server.group.SearchClassResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class RandomSearchTask extends BaseTask {

	public RandomSearchTask(int taskId, CallbackNoticeView<Void, SearchClassResult> callback, Integer... params) {
		super(taskId, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return randomSearch((Integer[]) params);
	}

	protected SearchClassResult randomSearch(Integer... params) {
		SearchClassResult result = HttpReqFactory.getServerResultByToken(SearchClassResult.class,
				"/rest/class/random");
		// Null covers both a missing response and a nonzero code.
		if (result != null && result.getCode() == 0) {
			return result;
		} else {
			return null;
		}
	}
}

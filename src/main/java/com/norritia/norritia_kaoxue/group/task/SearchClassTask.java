/*
 * Searches classes by the name in params[0]. It returns the SearchClassResult, or null when the
 * response is missing or has a nonzero code. No cached state is read or written.
 */
package com.norritia.norritia_kaoxue.group.task;

import com.norritia.norritia_kaoxue.entity.server.group.SearchClassResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class SearchClassTask extends BaseTask {

	public SearchClassTask(int taskId, CallbackNoticeView<Void, SearchClassResult> callback, String... params) {
		super(taskId, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return searchClass((String[]) params);
	}

	/**
	 * An empty params array throws ArrayIndexOutOfBoundsException before any request is sent.
	 */
	protected SearchClassResult searchClass(String... params) {
		SearchClassResult result = HttpReqFactory.getServerResultByToken(SearchClassResult.class,
				"/rest/class/search", new HttpReqFactory.ReqParam("name", params[0]));
		if (result != null && result.getCode() == 0) {
			return result;
		} else {
			return null;
		}
	}
}

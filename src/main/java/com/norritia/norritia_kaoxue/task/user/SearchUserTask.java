/*
 * Runs a user search on the server with the text in params[0] and hands back the matching users'
 * data.
 */
package com.norritia.norritia_kaoxue.task.user;

import com.norritia.norritia_kaoxue.entity.server.group.RandomResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Finds users by login name or nickname (params[0]); the list of users, or null on failure.
 */
public class SearchUserTask extends BaseTask {

	public SearchUserTask(int id, ITaskCallback callback, Object... params) {
		super(id, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		RandomResult result = HttpReqFactory.getServerResultByToken(RandomResult.class, "/rest/user/search",
				new HttpReqFactory.ReqParam("search", params[0]));
		// Any other code or a null reply gives null, so callers must check for null before using
		// the list.
		return result != null && result.getCode() == 0 ? result.getOtherInfoDatas() : null;
	}
}

/*
 * Fetches the read detail with the user's token. On code 0 it stores the whole result in the
 * session held by ImageLoader.
 */
package com.norritia.norritia_kaoxue.task;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.ReadResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Loads one read (params[0] readNo) with the user's progress in it into the session.
 */
public class LoadReadHomeTask extends BaseTask {

	public LoadReadHomeTask(int id, CallbackNoticeView callback, Object... params) {
		super(id, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		ReadResult result = HttpReqFactory.getServerResultByToken(ReadResult.class, "/api/v1.1/read/detail",
				new HttpReqFactory.ReqParam("readNo", params[0]));
		// A null result or any nonzero code returns false and leaves the session as it was.
		if (result != null && result.getCode() == 0) {
			ImageLoader.getInstance().getSession().setReadResult(result);
			return true;
		}
		return false;
	}
}

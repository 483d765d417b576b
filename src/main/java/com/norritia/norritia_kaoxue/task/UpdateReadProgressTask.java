/*
 * Sends readNo, progress and type2Id from params[0] to params[2] with the user's token. The task
 * result is true only for a non-null answer with code 0, and nothing local changes.
 */
package com.norritia.norritia_kaoxue.task;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Records the user's progress in a read: params readNo, progress, type2Id.
 */
public class UpdateReadProgressTask extends BaseTask {

	public UpdateReadProgressTask(int id, CallbackNoticeView callback, Object... params) {
		super(id, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		RestResult result = HttpReqFactory.getServerResultByToken(RestResult.class, "/api/v1.1/read/progress",
				new ReqParam("readNo", params[0]), new ReqParam("progress", params[1]),
				new ReqParam("type2Id", params[2]));
		return result != null && result.getCode() == 0;
	}
}

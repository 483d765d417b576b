/*
 * Posts the lesson result with the user's token and returns true only when the server answers with
 * code 0.
 */
package com.norritia.norritia_kaoxue.task;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Submits a read lesson's score, the words still new to the user and the course (params in that order).
 */
public class SubmitReadResultTask extends BaseTask {

	public SubmitReadResultTask(int id, CallbackNoticeView callback, Object... params) {
		super(id, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// params[0] to params[2] go out as score, newWordNos and type2Id as given, with no
		// conversion here. Nothing is stored locally.
		RestResult result = HttpReqFactory.getServerResultByToken(RestResult.class, "/api/v1.1/read/submit",
				new ReqParam("score", params[0]), new ReqParam("newWordNos", params[1]),
				new ReqParam("type2Id", params[2]));
		return result != null && result.getCode() == 0;
	}
}

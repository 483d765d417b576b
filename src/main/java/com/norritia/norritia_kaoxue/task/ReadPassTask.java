package com.norritia.norritia_kaoxue.task;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.ReadPassResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class ReadPassTask extends BaseTask {

	public ReadPassTask(int whichService, CallbackNoticeView callback, Object... params) {
		super(whichService, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return submitReadPass(params);
	}

	/**
	 * Expects readNo, rightNum and answers, with answerStrs optional as a fourth argument.
	 */
	protected Boolean submitReadPass(Object... params) {
		// params[0] must parse as a long, for example "12" gives 12; otherwise this throws.
		Long course2ReadId = Long.parseLong(params[0].toString());
		if(ImageLoader.getInstance().getCache().getCourseInfo() != null) {
			// The last read id is set before the request, so it stays set even if the submit
			// fails.
			ImageLoader.getInstance().getCache().getCourseInfo().setLastCourseReadId(course2ReadId);
		}
		ReadPassResult readPassResult = HttpReqFactory.getServerResultByToken(ReadPassResult.class, "/rest/read/pass",
				new HttpReqFactory.ReqParam("readNo", params[0]), new HttpReqFactory.ReqParam("rightNum", params[1]), new HttpReqFactory.ReqParam("answers", params[2]),
				new HttpReqFactory.ReqParam("answerStrs", (params.length > 3 ? params[3] : null)));
		if (readPassResult != null && readPassResult.getCode() == 0) {
			ImageLoader.getInstance().getCache().setReadPassResult(readPassResult);
			return true;
		}
		return false;
	}

}

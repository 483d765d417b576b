/*
 * Sends the three flash-learn settings to the server with the user's token and reports whether the
 * server accepted them.
 */
package com.norritia.norritia_kaoxue.task.user;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Saves the flash-learn settings: params flash-learn reminder on, vibrate on, flash-learn time.
 */
public class SaveFlashLearnTask extends BaseTask {

	public SaveFlashLearnTask(int id, CallbackNoticeView callback, Object... params) {
		super(id, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// params[0], params[1] and params[2] map in order to flashLearnDerail, shockDerail and
		// flashLearnTime, so callers must pass all three in that order.
		RestResult result = HttpReqFactory.getServerResultByToken(RestResult.class, "/rest/settings/flashLearn",
				new ReqParam("flashLearnDerail", params[0]),
				new ReqParam("shockDerail", params[1]),
				new ReqParam("flashLearnTime", params[2]));
		// True only for a reply with code 0; a null reply counts as failure.
		return result != null && result.getCode() == 0;
	}
}

/*
 * Sends the user's word count, speech and secret-message settings to the server with the token and
 * reports success as a Boolean.
 */
package com.norritia.norritia_kaoxue.task.user;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Saves the user's settings: params wordCount, speechEnabled, secretMsgAcceptStatus; a null one is left unchanged.
 */
public class SaveSettingsTask extends BaseTask {

	public SaveSettingsTask(int id, CallbackNoticeView callback, Object... params) {
		super(id, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The three params are sent in this order and must all be present; fewer than three throws
		// ArrayIndexOutOfBoundsException.
		RestResult result = HttpReqFactory.getServerResultByToken(RestResult.class, "/rest/settings/save",
				new ReqParam("wordCount", params[0]),
				new ReqParam("speechEnabled", params[1]),
				new ReqParam("secretMsgAcceptStatus", params[2]));
		// True only for a non-null reply whose code is 0.
		return result != null && result.getCode() == 0;
	}
}

/*
 * Sends the core46 setting to the server with a token-based request and returns true only when the
 * reply's code is 0.
 */
package com.norritia.norritia_kaoxue.task;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class Tips46Task extends BaseTask {

	public Tips46Task(int whichService, CallbackNoticeView callback, Object... params) {
		super(whichService, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return checkTips46(params);
	}
	
	protected Boolean checkTips46(Object... params) {
		RestResult restResult = HttpReqFactory.getServerResultByToken(RestResult.class, "/rest/settings/46Tips", new HttpReqFactory.ReqParam("core46", params[0]));
		// Only the code is checked, and nothing from the reply is cached.
		if(restResult != null && restResult.getCode() == 0) {
			return true;
		}
		return false;
	}

}

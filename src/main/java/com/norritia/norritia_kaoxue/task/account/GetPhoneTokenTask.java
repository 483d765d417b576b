/*
 * Asks the server, with the session token, for a phone token for the given number and reports
 * whether the request succeeded; nothing is stored in the session.
 */
package com.norritia.norritia_kaoxue.task.account;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class GetPhoneTokenTask extends BaseTask
{

	@Override
	protected Object doInBackground(Object[] params)
	{
		return requestPhoneToken((String[]) params);
	}

	public GetPhoneTokenTask(int taskType, CallbackNoticeView<Void, Boolean> callback, String... params)
	{
		super(taskType, callback, params);
	}

	/**
	 * Only params[0], the phone number, is read; a code of 0 returns true, and a null response or
	 * any other code returns false.
	 */
	protected Boolean requestPhoneToken(String... params)
	{
		RestResult restResult = HttpReqFactory.getServerResultByToken(RestResult.class, //
				"/api/v1.0/account/getPhoneToken", //
				new ReqParam("phone", params[0]));

		boolean result = false;
		if (restResult != null && restResult.getCode() == 0)
		{
			return true;
		}

		return Boolean.valueOf(result);
	}

}

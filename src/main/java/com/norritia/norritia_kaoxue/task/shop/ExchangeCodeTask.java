/*
 * Sends the code with the user's token and returns true only for code 0. Nothing local changes.
 */
package com.norritia.norritia_kaoxue.task.shop;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Redeems an exchange code (params[0]); the caller reloads the lessons on success.
 */
public class ExchangeCodeTask extends BaseTask<String, Boolean> {

	public ExchangeCodeTask(int id, CallbackNoticeView callback, String... params) {
		super(id, callback, params);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		RestResult result = HttpReqFactory.getServerResultByToken(RestResult.class, "/api/v1.0/account/exchangeCode",
				new HttpReqFactory.ReqParam("code", params[0].trim()));
		return result != null && result.getCode() == 0;
	}
}

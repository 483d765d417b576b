/*
 * Sends a WeChat number and password to the server with the session token. On a result code of 0
 * it records the number in the session's user info, and the task yields the outcome as a Boolean.
 */
package com.norritia.norritia_kaoxue.task.account;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class BindWeChatTask extends BaseTask
{

	@Override
	protected Object doInBackground(Object[] params)
	{
		return bindWeChat((String[]) params);
	}

	public BindWeChatTask(int taskType, CallbackNoticeView<Void, Boolean> callback, String... params)
	{
		super(taskType, callback, params);
	}

	/**
	 * params[0] is the WeChat number and params[1] the password, so at least two values are
	 * needed; a null response or any nonzero code returns false and leaves the session unchanged.
	 */
	protected Boolean bindWeChat(String... params)
	{
		RestResult restResult = HttpReqFactory.getServerResultByToken(RestResult.class, //
				"/api/v1.0/account/setWeChat", //
				new ReqParam("wechatNo", params[0]),new ReqParam("password", params[1]));

		boolean result = false;
		if (restResult != null && restResult.getCode() == 0)
		{
			result = true;
			ImageLoader.getInstance().getSession().getLoginResult().getInfoData().setWechatNo(params[0]);
		}

		return Boolean.valueOf(result);
	}

}

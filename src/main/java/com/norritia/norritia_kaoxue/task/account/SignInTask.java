/*
 * Signs the user in on the server and updates the session's user info from the reply: score, week
 * score, money, last sign-in time, and one more continuous login day.
 */
package com.norritia.norritia_kaoxue.task.account;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.user.InfoData;
import com.norritia.norritia_kaoxue.entity.server.user.SignInResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class SignInTask extends BaseTask
{

	@Override
	protected Object doInBackground(Object[] params)
	{
		return signIn((Void[]) params);
	}

	public SignInTask(int taskType, CallbackNoticeView<Void, Boolean> callback, Void... params)
	{
		super(taskType, callback, params);
	}

	/**
	 * A null response or a nonzero code returns false without touching the session.
	 */
	protected Boolean signIn(Void... params)
	{
		SignInResult signInReslut = HttpReqFactory.getServerResultByToken(SignInResult.class, //
				"/rest/signIn");

		if (signInReslut != null && signInReslut.getCode() == 0)
		{
			// 记录签到时间与本地时间的差值
			if (signInReslut.getLastSignInTime() == null)
			{
				// With no server sign-in time, the offset is 0.
				signInReslut.setClientLastSignIn(0);
			}
			else
			{
				// The offset is server time minus local time in milliseconds; for example, server
				// 1,000,500 and local 1,000,000 give 500.
				signInReslut.setClientLastSignIn(signInReslut.getLastSignInTime().getTime() - System.currentTimeMillis());
			}

			InfoData infoData = ImageLoader.getInstance().getSession().getLoginResult().getInfoData();
			infoData.setScore(signInReslut.getScore());
			infoData.setWeekScore(signInReslut.getWeekScore());
			infoData.setMoney2((int)signInReslut.getMoney());
			// 连续登录
			infoData = ImageLoader.getInstance().getSession().getLoginResult().getInfoData();// 本人的连续登录天数

			// The day count is raised locally by one per successful sign-in (4 becomes 5) and is
			// not read from the reply.
			infoData.setContinuousLoginDayNum(infoData.getContinuousLoginDayNum() + 1);

			infoData.setLastSignInTime(signInReslut.getLastSignInTime());

			return true;
		}

		return false;
	}

}

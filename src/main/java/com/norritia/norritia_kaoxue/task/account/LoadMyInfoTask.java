/*
 * Fetches the user's info from the server with the session token and stores the whole result in
 * the session. It then copies the key counts, VIP state and money into the login result's user
 * info.
 */
package com.norritia.norritia_kaoxue.task.account;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.user.MyInfoResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class LoadMyInfoTask extends BaseTask
{

	@Override
	protected Object doInBackground(Object[] params)
	{
		return loadMyInfo((Void[]) params);
	}

	public LoadMyInfoTask(int taskType, CallbackNoticeView<Void, Boolean> callback, Void... params)
	{
		super(taskType, callback, params);
	}

	/**
	 * Returns true only when the response has code 0 and the session holds a login result with
	 * info data. If either is missing, setMyInfo has still saved the result but false is returned.
	 * The money value is stored through setMoney2.
	 */
	protected Boolean loadMyInfo(Void... params)
	{
		MyInfoResult restResult = HttpReqFactory.getServerResultByToken(MyInfoResult.class, "/api/v1.0/account/myInfo");

		if (restResult != null && restResult.getCode() == 0)
		{
			ImageLoader.getInstance().getSession().setMyInfo(restResult);
			if(ImageLoader.getInstance().getSession().getLoginResult() != null && ImageLoader.getInstance().getSession().getLoginResult().getInfoData() != null) {
				ImageLoader.getInstance().getSession().getLoginResult().getInfoData().setKeyNum(restResult.getKeyNum());
				ImageLoader.getInstance().getSession().getLoginResult().getInfoData().setSignInKeyNum(restResult.getSignInKeyNum());
				ImageLoader.getInstance().getSession().getLoginResult().getInfoData().setVip(restResult.getVip());
				ImageLoader.getInstance().getSession().getLoginResult().getInfoData().setMoney2(restResult.getMoney());
			}else{
				return false;
			}
			return true;
		}

		return false;
	}

}

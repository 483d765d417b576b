/*
 * Refreshes the cached login's key counts, VIP level and money from the server, using the session
 * token. The fresh result is stored as the session's my-info and also copied into the login
 * result's InfoData, so both views hold the same values.
 */
package com.norritia.norritia_kaoxue.account.task;

import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.user.InfoData;
import com.norritia.norritia_kaoxue.entity.server.user.MyInfoResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Refreshes the logged-in user's info data from the server; false without a login.
 */
public class UpdateTask extends BaseTask<Void, Boolean> {

	public UpdateTask(int id, ITaskCallback<Boolean> caller, Void... params) {
		super(id, caller, params);
	}

	@Override
	protected Boolean doInBackground(Void... p) {
		AppSession session = ImageLoader.getInstance().getSession();
		if (session.getLoginResult() == null || session.getLoginResult().getInfoData() == null) {
			return false;
		}
		MyInfoResult result = HttpReqFactory.getServerResultByToken(MyInfoResult.class, "/api/v1.0/account/myInfo");
		if (result == null || result.getCode() != 0) {
			return false;
		}
		session.setMyInfo(result);
		// InfoData is changed in place, so any holder of the same login result sees the new values
		// without a reload; the server's money goes into money2.
		InfoData info = session.getLoginResult().getInfoData();
		info.setKeyNum(result.getKeyNum());
		info.setSignInKeyNum(result.getSignInKeyNum());
		info.setVip(result.getVip());
		info.setMoney2(result.getMoney());
		return true;
	}
}

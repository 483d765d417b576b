/*
 * Requests the sign-in reward with the user's token. On failure it returns false and changes
 * nothing.
 */
package com.norritia.norritia_kaoxue.task.reward;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.user.InfoData;
import com.norritia.norritia_kaoxue.entity.server.user.MyInfoResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Collects the reward of today's sign-in and copies the new key counts and money into the login info.
 */
public class SignInRewardTask extends BaseTask<Void, Boolean> {

	public SignInRewardTask(int id, CallbackNoticeView<Void, Boolean> callback, Void... params) {
		super(id, callback, params);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		MyInfoResult result = HttpReqFactory.getServerResultByToken(MyInfoResult.class, "/rest/signIn/reward");
		if (result == null || result.getCode() != 0) {
			return false;
		}
		// Updates the info object held in the session's login result in place, so anything reading
		// it sees the new counts.
		InfoData info = ImageLoader.getInstance().getSession().getLoginResult().getInfoData();
		info.setKeyNum(result.getKeyNum());
		info.setSignInKeyNum(result.getSignInKeyNum());
		// The response's money goes into money2. Only these three values are copied; the rest of
		// the login info stays as it was.
		info.setMoney2(result.getMoney());
		return true;
	}
}

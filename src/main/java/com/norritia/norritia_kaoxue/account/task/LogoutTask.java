/*
 * Ends the session locally: it logs out of push, marks stored user record "1" as logged out, stops
 * the online time count, and clears the shared login result and session data. It makes no server
 * call and always reports true.
 */
package com.norritia.norritia_kaoxue.account.task;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.dao.UserDao;
import com.norritia.norritia_kaoxue.entity.EntityUser;
import com.norritia.norritia_kaoxue.entity.server.login.LoginResult;
import com.norritia.norritia_kaoxue.support.app.OnlineStatisticsManager;
import com.norritia.norritia_kaoxue.support.app.PushManager;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class LogoutTask extends BaseTask<Void, Boolean> {

	public LogoutTask(int id, ITaskCallback<Boolean> caller, Void... params) {
		super(id, caller, params);
	}
	@Override
	protected Boolean doInBackground(Void... p) {
		//logout
		PushManager.getInstance().logout();
		// 登录信息标记改变；
		UserDao userDao = new UserDao();
		EntityUser tmpUser = userDao.get("1");
		// With no stored record nothing is marked, but the in-memory session is still cleared.
		if (tmpUser != null) {
			// 将账号设置为登出；
			tmpUser.setLogout(true);
			userDao.update("1", tmpUser);
		}
		
		OnlineStatisticsManager.getInstance().stopTimeCount();

		// 保存登录信息；
		ImageLoader.getInstance().getLoginData().setLoginResult((LoginResult)null);
		ImageLoader.getInstance().getLoginData().resetSessionData();
		
		return true;
	}

}

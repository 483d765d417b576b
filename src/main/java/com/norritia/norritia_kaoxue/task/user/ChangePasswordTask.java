/*
 * Asks the server to change the password with the user's token. Only after code 0 does it update
 * both the locally stored user and the session, so both copies hold the new password.
 */
package com.norritia.norritia_kaoxue.task.user;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.dao.UserDao;
import com.norritia.norritia_kaoxue.entity.EntityUser;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Changes the password (params old, new); on success the stored login user gets the new one.
 */
public class ChangePasswordTask extends BaseTask<String, Boolean> {

	public ChangePasswordTask(int id, CallbackNoticeView callback, String... params) {
		super(id, callback, params);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		RestResult result = HttpReqFactory.getServerResultByToken(RestResult.class, "/api/v1.0/account/changePassword",
				new ReqParam("oldPassword", params[0]), new ReqParam("newPassword", params[1]));
		if (result == null || result.getCode() != 0) {
			return false;
		}
		UserDao dao = new UserDao();
		// The user is stored under the key "1". When no such record exists, only the session is
		// updated.
		EntityUser user = dao.get("1");
		if (user != null) {
			// The new entity keeps the stored login name and replaces the password with params[1].
			dao.update("1", new EntityUser(user.getLoginName(), params[1]));
		}
		ImageLoader.getInstance().getSession().setPassword(params[1]);
		return true;
	}
}

/*
 * Logs an account in with the login name and password held in DraftStore, plus device details and
 * locally kept usage data. On success it publishes the server's LoginResult app-wide. The usage
 * count and its version for that name are read before the request and sent with the version raised
 * by one. Only after the server accepts are they reset to 0 and to the server's version, so a
 * failed login keeps the count for the next try. A successful login also calls PushManager's
 * login.
 */
package com.norritia.norritia_kaoxue.account.task;

import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.dao.UserDao;
import com.norritia.norritia_kaoxue.entity.EntityUser;
import com.norritia.norritia_kaoxue.entity.server.login.LoginResult;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.app.OnlineStatisticsManager;
import com.norritia.norritia_kaoxue.support.app.PushManager;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class LoginTask extends BaseTask<Void, Boolean> {

	public LoginTask(int id, ITaskCallback<Boolean> caller, Void... params) {
		super(id, caller, params);
	}
	@Override
	protected Boolean doInBackground(Void... p) {
		String accName = DraftStore.getInstance().getCoverPath();
		int uCount = OnlineStatisticsManager.getInstance().getLoginCount(accName);
		int beforeUCountVersion = OnlineStatisticsManager.getInstance().getLoginCountVersion(accName);
		LoginResult result = HttpReqFactory.getServerResult(LoginResult.class, "/api/v1.2/login",
				new ReqParam("loginName", DraftStore.getInstance().getCoverPath()),
				new ReqParam("password", DraftStore.getInstance().getCategory()),
				new ReqParam("phoneBrand", AppInfo.PHONE_BRAND),
				new ReqParam("phoneModel", AppInfo.PHONE_MODEL),
				new ReqParam("phoneVersion", AppInfo.ANDROID_VERSION),
				new ReqParam("appVersion", AppInfo.APP_VERSION_NAME),
				new ReqParam("clientType", "android"),
				new ReqParam("applechannel", "appstore_channel3"),
				new ReqParam("usedDuration", uCount),
				new ReqParam("usedDurationVersion", beforeUCountVersion+1));
		Boolean res = false;
		if (result != null) {
			// Code 0 saves the name and password as user record "1" even if infoData turns out
			// null, in which case the task still returns false.
			if (result.getCode() == 0) {
				// 更新登录信息；
				new UserDao().update("1", new EntityUser(DraftStore.getInstance().getCoverPath(), DraftStore.getInstance().getCategory()));
				if(result.getInfoData() == null){
					res = false;
				}else{
					ImageLoader.getInstance().getLoginData().setLoginResult(result);
					
					OnlineStatisticsManager.getInstance().saveLoginCount(accName, 0);
					// The version stored is the one the server returns, not beforeUCountVersion+1.
					int afterUCountVersion = result.getInfoData().getUsedDurationVersion();
					OnlineStatisticsManager.getInstance().saveLoginCountVersion(accName, afterUCountVersion);
					
					// login
					PushManager.getInstance().login();
	
					res = true;
				}
			}
		}
		return res;
	}
}

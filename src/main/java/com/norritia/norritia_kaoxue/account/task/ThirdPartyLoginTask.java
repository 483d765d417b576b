/*
 * Runs a third-party login on the task's background thread. It sends the profile held in the
 * shared DraftStore, together with device and app details, to the server. On success it stores the
 * login result in the session, resets the account's login count and starts push login. The draft
 * fields must be filled before the task runs, because every request parameter is read from them at
 * that moment.
 */
package com.norritia.norritia_kaoxue.account.task;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.entity.server.login.LoginResult;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.app.OnlineStatisticsManager;
import com.norritia.norritia_kaoxue.support.app.PushManager;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Logs in with the third-party profile kept in DraftStore (count = provider: 2 QQ, 5 Lange, 6 Huawei).
 */
public class ThirdPartyLoginTask extends BaseTask<Void, Boolean> {

	public ThirdPartyLoginTask(int id, ITaskCallback<Boolean> caller, Void... params) {
		super(id, caller, params);
	}

	@Override
	protected Boolean doInBackground(Void... p) {
		DraftStore draft = DraftStore.getInstance();
		// The generic DraftStore fields carry the login profile: title is the open id, subject the
		// name, tags the head image URL, status the sex, contact the group, location the subject
		// names and author the school name. The screen that fills the draft must follow this
		// mapping.
		LoginResult result = HttpReqFactory.getServerResult(LoginResult.class, "/api/v1.2/login/thirdParty",
				new ReqParam("type", draft.getCount()),
				new ReqParam("openId", draft.getTitle()),
				new ReqParam("name", draft.getSubject()),
				new ReqParam("headUrl", draft.getTags()),
				new ReqParam("sex", draft.getStatus()),
				new ReqParam("groupName", draft.getContact()),
				new ReqParam("subjectNames", draft.getLocation()),
				new ReqParam("schoolName", draft.getAuthor()),
				new ReqParam("phoneBrand", AppInfo.PHONE_BRAND),
				new ReqParam("phoneModel", AppInfo.PHONE_MODEL),
				new ReqParam("phoneVersion", AppInfo.ANDROID_VERSION),
				new ReqParam("appVersion", AppInfo.APP_VERSION_NAME),
				new ReqParam("clientType", "android"),
				new ReqParam("applechannel", "appstore_channel3"));
		// A null result, a nonzero code or missing info data all give false and leave the session
		// untouched.
		if (result == null || result.getCode() != 0 || result.getInfoData() == null) {
			return false;
		}
		// getLoginData returns the same AppSession as getSession, so UpdateTask and every other
		// session reader see this login.
		ImageLoader.getInstance().getLoginData().setLoginResult(result);
		String accName = result.getInfoData().getLoginName();
		// The count is reset to 0 and the server's duration version is saved, both under the login
		// name the server returned.
		OnlineStatisticsManager.getInstance().saveLoginCount(accName, 0);
		OnlineStatisticsManager.getInstance().saveLoginCountVersion(accName, result.getInfoData().getUsedDurationVersion());
		PushManager.getInstance().login();
		return true;
	}
}

/*
 * Fetches another user's info with the user's token.
 */
package com.norritia.norritia_kaoxue.task.user;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.user.OtherInfoResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Another user's info and friend status (params[0] is the user number); kept in the session, the user or null.
 */
public class OtherInfoTask extends BaseTask {

	public OtherInfoTask(int id, ITaskCallback callback, Object... params) {
		super(id, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		OtherInfoResult result = HttpReqFactory.getServerResultByToken(OtherInfoResult.class, "/rest/user/other",
				new HttpReqFactory.ReqParam("userNo", params[0]));
		if (result == null || result.getCode() != 0) {
			return null;
		}
		// The whole result is kept in ImageLoader's cache, not its session. The task's own result
		// is only its other-info part, or null on any failure.
		ImageLoader.getInstance().getCache().setOtherInfo(result);
		return result.getOtherInfo();
	}
}

/*
 * Fetches lock states with the user's token. On code 0 it merges the returned lesson data into the
 * session; on failure it leaves the session untouched.
 */
package com.norritia.norritia_kaoxue.task.lesson;

import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.lesson.UnlockResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Asks the server which lessons of the selected course are open to the user and merges them into the
 * lesson detail; params[0] (optional) asks for the trial lessons as well.
 */
public class LessonLockTask extends BaseTask {

	public LessonLockTask(int id, CallbackNoticeView callback, Object... params) {
		super(id, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		AppSession session = ImageLoader.getInstance().getSession();
		UnlockResult result = HttpReqFactory.getServerResultByToken(UnlockResult.class, "/api/v1.0/lesson/lock",
				new ReqParam("type2Id", session.getSelectedType1Id()),
				new ReqParam("verifyUnlock", params.length > 0 && Boolean.TRUE.equals(params[0])));
		if (result != null && result.getCode() == 0) {
			session.mergeLessonData(result.getLessonData());
			return true;
		}
		return false;
	}
}

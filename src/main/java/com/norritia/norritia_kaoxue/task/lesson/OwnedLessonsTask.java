/*
 * Requests the owned lessons with the user's token and no parameters. On code 0 the result's dto
 * goes to the session and the task returns true; otherwise it returns false and the session is
 * untouched.
 */
package com.norritia.norritia_kaoxue.task.lesson;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.lesson.MyLessonsResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Loads the courses the user owns into the session (myLesson).
 */
public class OwnedLessonsTask extends BaseTask {

	public OwnedLessonsTask(int id, CallbackNoticeView callback, Object... params) {
		super(id, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		MyLessonsResult result = HttpReqFactory.getServerResultByToken(MyLessonsResult.class, "/api/v1.0/lesson/owned");
		if (result != null && result.getCode() == 0) {
			ImageLoader.getInstance().getSession().setMyLesson(result.getDto());
			return true;
		}
		return false;
	}
}

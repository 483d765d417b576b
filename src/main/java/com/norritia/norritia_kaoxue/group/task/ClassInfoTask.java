/*
 * Fetches the info of the class whose number is the cached group id. On a zero result code it
 * stores that info in the shared cache, and the Boolean result tells the callback whether the
 * cache was updated.
 */
package com.norritia.norritia_kaoxue.group.task;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.group.ClassResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * 群信息
 */
public class ClassInfoTask extends BaseTask {

	public ClassInfoTask(int taskId, CallbackNoticeView<Void, Boolean> callback, Void... params) {
		super(taskId, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadClassInfo((Void[]) params);
	}

	/**
	 * The params are never read; the request uses only cached state.
	 */
	protected Boolean loadClassInfo(Void... params) {
		ClassResult result = HttpReqFactory.getServerResultByToken(ClassResult.class,
				"/rest/class/getInfo",
				new HttpReqFactory.ReqParam("classNo", ImageLoader.getInstance().getCache().getGroupId()));
		if (result != null && result.getCode() == 0) {
			ImageLoader.getInstance().getCache().setClassInfo(result);
			return true;
		} else {
			return false;
		}
	}
}

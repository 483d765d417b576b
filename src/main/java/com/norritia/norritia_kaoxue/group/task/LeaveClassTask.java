/*
 * Asks the server to remove the current user from the cached class id, sending params[0] as
 * password and params[1] as giveTo. It returns true only for a non-null result with code 0. No
 * cached state is changed here.
 */
package com.norritia.norritia_kaoxue.group.task;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class LeaveClassTask extends BaseTask {

	public LeaveClassTask(int taskId, CallbackNoticeView callback, Object... params) {
		super(taskId, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return leaveClass(params);
	}

	/**
	 * Both params must be present.
	 */
	protected Boolean leaveClass(Object... params) {
		RestResult result = HttpReqFactory.getServerResultByToken(RestResult.class,
				"/rest/class/leave", new HttpReqFactory.ReqParam("classNo", ImageLoader.getInstance().getCache().getClassId()), new HttpReqFactory.ReqParam("password", params[0]),  new HttpReqFactory.ReqParam("giveTo", params[1]));
		if (result != null && result.getCode() == 0) {
			return true;
		} else {
			return false;
		}
	}

}

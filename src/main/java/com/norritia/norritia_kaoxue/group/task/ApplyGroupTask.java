/*
 * Sends a join request for the cached class id with the cached user number, a message and a WeChat
 * number, and on a zero result code stores the returned member list in the shared cache.
 * doInBackground forwards the varargs to applyGroup, whose Boolean tells the callback whether the
 * request succeeded.
 */
package com.norritia.norritia_kaoxue.group.task;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.group.ClassMemberResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * 申请加群
 */
public class ApplyGroupTask extends BaseTask {

	public ApplyGroupTask(int taskId, CallbackNoticeView<Void, Boolean> callback, String... params) {
		super(taskId, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return applyGroup((String[]) params);
	}

	/**
	 * params[0] is the message and params[1] the WeChat number. Fewer than two elements throws
	 * ArrayIndexOutOfBoundsException before any request is sent.
	 */
	protected Boolean applyGroup(String... params) {
		ClassMemberResult result = HttpReqFactory.getServerResultByToken(ClassMemberResult.class,
				"/rest/class/apply/group",
				new HttpReqFactory.ReqParam("classNo", ImageLoader.getInstance().getCache().getClassId()),
				new HttpReqFactory.ReqParam("userNo", ImageLoader.getInstance().getCache().getUserNo()),
				new HttpReqFactory.ReqParam("message", params[0]),
				new HttpReqFactory.ReqParam("wechatNo", params[1]));
		if (result != null && result.getCode() == 0) {
			ImageLoader.getInstance().getCache().setClassMembers(result);
			return true;
		} else {
			return false;
		}
	}
}

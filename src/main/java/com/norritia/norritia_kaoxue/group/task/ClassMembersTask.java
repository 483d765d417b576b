/*
 * Reloads the member list of the class named by the cached group id, optionally in a given sort
 * order. It then updates the count of the first cached class entry and stores the new members. A
 * null result or a nonzero code returns false and leaves the cache untouched.
 */
package com.norritia.norritia_kaoxue.group.task;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.group.ClassMemberResult;
import com.norritia.norritia_kaoxue.entity.server.group.MyGroupListResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * 更新群成员
 */
public class ClassMembersTask extends BaseTask {

	public ClassMembersTask(int taskId, CallbackNoticeView<Void, Boolean> callback, Integer... params) {
		super(taskId, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadMembers((Integer[]) params);
	}

	protected Boolean loadMembers(Integer... params) {
		// The sort value defaults to 0 when no argument is given. Only params[0] is read.
		Integer sort = 0;
		if(params.length>0)
			sort = params[0];
		ClassMemberResult result = HttpReqFactory.getServerResultByToken(ClassMemberResult.class,
				"/rest/class/getMembers",
				new HttpReqFactory.ReqParam("sortBy", sort),
				new HttpReqFactory.ReqParam("classNo", ImageLoader.getInstance().getCache().getGroupId()));
		// The count update is skipped when no group list is cached or the list is empty, and the
		// call still succeeds.
		if (result != null && result.getCode() == 0) {
			//添加报名数量
			MyGroupListResult myResult = ImageLoader.getInstance().getCache().getMyGroups();
			// The count written into the first class entry is taken from the member result of this
			// call.
			if(myResult != null && myResult.getClassInfos() != null && myResult.getClassInfos().size() > 0)
				myResult.getClassInfos().get(0).setNum(result.getMembers().size());			
			// Store the new members in the cache.
			ImageLoader.getInstance().getCache().setClassMembers(result);
			return true;
		} else {
			return false;
		}
	}
}

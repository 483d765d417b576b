/*
 * Reloads the user's class list and stores it in the shared cache. It then makes the first class's
 * number the cached class id and loads that class's members into the cache. The two requests must
 * run in this order because the member request reads the class id just set.
 */
package com.norritia.norritia_kaoxue.group.task;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.group.ClassMemberResult;
import com.norritia.norritia_kaoxue.entity.server.group.MyGroupListResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * 刷新我的群组信息，顺带刷新我的群成员
 */
public class RefreshMyClassTask extends BaseTask {

	public RefreshMyClassTask(int taskId, CallbackNoticeView<Void, Boolean> callback, Integer... params) {
		super(taskId, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return refreshMyClass((Integer[]) params);
	}

	protected Boolean refreshMyClass(Integer... params) {
		MyGroupListResult myClass = HttpReqFactory.getServerResultByToken(MyGroupListResult.class,
				"/rest/class/getMyInfo");
		if (myClass != null && myClass.getCode() == 0) {
			// classInfo
			ImageLoader.getInstance().getCache().setMyGroups(myClass);
			// An empty list still counts as success; the class id and members stay as they were.
			if (ImageLoader.getInstance().getCache().getMyGroups().getClassInfos().size() <= 0)
				return true;
			// member
			ImageLoader.getInstance().getCache().setClassId(ImageLoader.getInstance().getCache().getMyGroups().getClassInfos().get(0).getClassNo());
			ClassMemberResult result = HttpReqFactory.getServerResultByToken(ClassMemberResult.class,
					"/rest/class/getMembers",
					new HttpReqFactory.ReqParam("classNo", ImageLoader.getInstance().getCache().getClassId()));
			if (result != null && result.getCode() == 0) {
				ImageLoader.getInstance().getCache().setClassMembers(result);
				return true;
			}
		}
		// When the member request fails, the new group list and class id stay cached even though
		// false is returned.
		return false;
	}
}

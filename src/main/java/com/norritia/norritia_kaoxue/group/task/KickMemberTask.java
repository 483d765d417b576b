/*
 * Asks the server to remove the account in params[0] from the cached class id. On a zero result
 * code it lowers the member count of the first cached class entry by one. The Boolean result
 * reports success to the callback.
 */
package com.norritia.norritia_kaoxue.group.task;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.entity.server.group.MyGroupListResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class KickMemberTask extends BaseTask {

	public KickMemberTask(int taskId, CallbackNoticeView callback, Object... params) {
		super(taskId, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return kickMember(params);
	}

	protected Boolean kickMember(Object... params) {
		RestResult result = HttpReqFactory.getServerResultByToken(RestResult.class,
				"/rest/class/kick", new HttpReqFactory.ReqParam("classNo", ImageLoader.getInstance().getCache().getClassId()), new HttpReqFactory.ReqParam("kickAccount",
				params[0]));
		if (result != null && result.getCode() == 0) {
			MyGroupListResult classResult = ImageLoader.getInstance().getCache().getMyGroups();
			// Requires a cached group list with at least one entry. For example, a count of 12
			// becomes 11.
			classResult.getClassInfos().get(0).setNum(classResult.getClassInfos().get(0).getNum()-1);
			return true;
		} else {
			return false;
		}
	}

}

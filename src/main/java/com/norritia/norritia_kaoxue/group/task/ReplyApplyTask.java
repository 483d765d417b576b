/*
 * Sends a reply for message number params[0] with status params[1], message params[2] and WeChat
 * number params[3]. On a zero result code it may store that WeChat number in the logged-in user's
 * info. The Boolean result reports success to the callback.
 */
package com.norritia.norritia_kaoxue.group.task;

import android.text.TextUtils;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.entity.server.user.InfoData;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class ReplyApplyTask extends BaseTask {

	public ReplyApplyTask(int taskId, CallbackNoticeView callback, Object... params) {
		super(taskId, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return replyApply(params);
	}

	protected Boolean replyApply(Object... params) {
		RestResult result = HttpReqFactory.getServerResultByToken(RestResult.class,
				"/rest/class/reply", new HttpReqFactory.ReqParam("msgNo", params[0]), new HttpReqFactory.ReqParam("status", params[1]), new HttpReqFactory.ReqParam(
				"message", params[2]), new HttpReqFactory.ReqParam("wechatNo", params[3]));
		if (result != null && result.getCode() == 0) {
			InfoData userInfo = ImageLoader.getInstance().getCache().getLoginResult().getInfoData();
			// params[4] is never sent and must be a non-null Integer. The WeChat number is copied
			// only when params[4] equals 2, params[3] is non-null and the user has no WeChat
			// number yet.
			if(params[3] != null && (Integer)params[4] == 2 && TextUtils.isEmpty(userInfo.getWechatNo()))
				userInfo.setWechatNo(params[3].toString());
			return true;
		} else {
			return false;
		}
	}

}

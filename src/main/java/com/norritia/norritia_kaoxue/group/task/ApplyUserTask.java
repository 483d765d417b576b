/*
 * Sends a verification message and a WeChat number to the class stored as the cached group id. On
 * a zero result code it copies that WeChat number into the logged-in user's info if none is set
 * yet. The Boolean result reports success to the callback.
 */
package com.norritia.norritia_kaoxue.group.task;

import android.text.TextUtils;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.entity.server.user.InfoData;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * 发送验证信息
 */
public class ApplyUserTask extends BaseTask {

	public ApplyUserTask(int taskId, CallbackNoticeView<Void, Boolean> callback, String... params) {
		super(taskId, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return applyUser((String[]) params);
	}

	/**
	 * params[0] is the message and params[1] the WeChat number, and both must be present.
	 */
	protected Boolean applyUser(String... params) {
		RestResult result = HttpReqFactory.getServerResultByToken(RestResult.class,
				"/rest/class/apply/user", new HttpReqFactory.ReqParam("classNo", ImageLoader.getInstance().getCache().getGroupId()),
				new HttpReqFactory.ReqParam("message", params[0]), new HttpReqFactory.ReqParam("wechatNo", params[1]));
		if (result != null && result.getCode() == 0) {
			InfoData userInfo = ImageLoader.getInstance().getCache().getLoginResult().getInfoData();
			// An existing non-empty WeChat number is kept; only a null or empty one is replaced.
			if(TextUtils.isEmpty(userInfo.getWechatNo()))
				userInfo.setWechatNo(params[1].toString());
			return true;
		} else {
			return false;
		}
	}
}

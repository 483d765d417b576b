package com.norritia.norritia_kaoxue.task;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.ReadInitResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Loads read init data for one type2Id and caches it when the server returns code 0.
 */
public class ReadInitTask extends BaseTask {

	public ReadInitTask(int whichService, CallbackNoticeView callback, Object... params) {
		super(whichService, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadReadInit(params);
	}

	protected Boolean loadReadInit(Object... params) {
		// params[0] is sent as type2Id as given; a missing first argument throws.
		ReadInitResult restReadInitResult = HttpReqFactory.getServerResultByToken(ReadInitResult.class,
				"/api/v1.1/read/init", new HttpReqFactory.ReqParam("type2Id", params[0]));
		if (restReadInitResult != null && restReadInitResult.getCode() == 0) {
			// On failure or a null response the cached init result is left unchanged.
			ImageLoader.getInstance().getCache().setReadInitResult(restReadInitResult);
			return true;
		}
		return false;
	}

}

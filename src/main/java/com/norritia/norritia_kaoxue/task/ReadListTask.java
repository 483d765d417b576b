package com.norritia.norritia_kaoxue.task;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.ReadListResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Loads the read list for one type2Id and stores it in the data cache on success.
 */
public class ReadListTask extends BaseTask {

	public ReadListTask(int whichService, CallbackNoticeView<Void, Boolean> callback, String... params) {
		super(whichService, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast holds only because the constructor takes String varargs; other arrays would
		// fail here.
		return loadReadList((String[]) params);
	}

	protected Boolean loadReadList(String... params) {
		ReadListResult restReadListResult = HttpReqFactory.getServerResultByToken(ReadListResult.class,
				"/api/v1.1/read/list", new HttpReqFactory.ReqParam("type2Id", params[0]));
		if (restReadListResult != null && restReadListResult.getCode() == 0) {
			// The cache is updated only on code 0, so a failed call keeps the previous list.
			ImageLoader.getInstance().getCache().setReadListResult(restReadListResult);
			return true;
		}
		return false;
	}

}

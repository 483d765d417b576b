/*
 * Requests one page of new words with the user's token, sending pageNo and type2Id as given, and
 * keeps the result in the session.
 */
package com.norritia.norritia_kaoxue.task;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.ReadNewWordsResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Loads a page (params[0]) of the user's new words of a course (params[1] type2Id) into the session.
 */
public class LoadWordListTask extends BaseTask {

	public LoadWordListTask(int id, CallbackNoticeView callback, Object... params) {
		super(id, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		ReadNewWordsResult result = HttpReqFactory.getServerResultByToken(ReadNewWordsResult.class,
				"/api/v1.1/read/newWords", new ReqParam("pageNo", params[0]), new ReqParam("type2Id", params[1]));
		// Only a non-null result with code 0 is stored. Otherwise the task reports false and
		// whatever the session held stays.
		if (result != null && result.getCode() == 0) {
			ImageLoader.getInstance().getSession().setReadNewWords(result);
			return true;
		}
		return false;
	}
}

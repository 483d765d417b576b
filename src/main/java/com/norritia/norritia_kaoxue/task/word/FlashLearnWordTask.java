/*
 * Asks the server for the user's next flash-learn word; only the token is sent, no parameters.
 */
package com.norritia.norritia_kaoxue.task.word;

import com.norritia.norritia_kaoxue.entity.server.user.UserWordResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Fetches the next word to flash-learn; the result, or null when there is none.
 */
public class FlashLearnWordTask extends BaseTask {

	public FlashLearnWordTask(int id, CallbackNoticeView callback, Object... params) {
		super(id, callback, params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		UserWordResult result = HttpReqFactory.getServerResultByToken(UserWordResult.class, "/api/v1.0/word/flashLearn");
		// On code 0 the whole result object is returned, not just its data; otherwise null.
		return result != null && result.getCode() == 0 ? result : null;
	}
}

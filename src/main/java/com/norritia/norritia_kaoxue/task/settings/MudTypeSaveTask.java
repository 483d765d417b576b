/*
 * Sends mudType=true with the user's token. The flag is fixed, so this task can only set it, never
 * clear it. The result is true for code 0.
 */
package com.norritia.norritia_kaoxue.task.settings;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Records on the server that the user has been through the mud guide (settings mudType).
 */
public class MudTypeSaveTask extends BaseTask<Void, Boolean> {

	public MudTypeSaveTask(int id, CallbackNoticeView<Void, Boolean> callback, Void... params) {
		super(id, callback, params);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		RestResult result = HttpReqFactory.getServerResultByToken(RestResult.class, "/rest/settings/mudType",
				new HttpReqFactory.ReqParam("mudType", true));
		return result != null && result.getCode() == 0;
	}
}

/*
 * Registers an account in the background: it reads five values from DraftStore, posts them as
 * loginName, name, password, phone and phoneToken to /rest/register, and returns true only when a
 * result comes back with code 0; a null result gives false.
 */
package com.norritia.norritia_kaoxue.account.task;

import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class RegisterTask extends BaseTask<Void, Boolean> {

	public RegisterTask(int id, CallbackNoticeView<Void, Boolean> caller, Void... params) {
		super(id, caller, params);
	}
	@Override
	protected Boolean doInBackground(Void... p) {
		// DraftStore must be filled before this runs; coverPath is sent as loginName and category
		// as password, the same fields SyncTask fills.
		DraftStore draft = DraftStore.getInstance();
		RestResult result = HttpReqFactory.getServerResult(RestResult.class, "/rest/register",
				new ReqParam("loginName", draft.getCoverPath()),
				new ReqParam("name", draft.getSubject()),
				new ReqParam("password", draft.getCategory()),
				new ReqParam("phone", draft.getContent()),
				new ReqParam("phoneToken", draft.getSummary()));
		return result != null && result.getCode() == 0;
	}
}

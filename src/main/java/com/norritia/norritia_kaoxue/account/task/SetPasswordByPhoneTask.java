/*
 * Sets a new password by phone. It sends the phone value (DraftStore content), the token (summary)
 * and the new password (category) to the server, and yields true only for a non-null reply with
 * code 0.
 */
package com.norritia.norritia_kaoxue.account.task;

import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory.ReqParam;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class SetPasswordByPhoneTask extends BaseTask<Void, Boolean> {

	public SetPasswordByPhoneTask(int id, CallbackNoticeView<Void, Boolean> caller, Void... params) {
		super(id, caller, params);
	}
	@Override
	protected Boolean doInBackground(Void... p) {
		// This reads the same content and summary fields as CheckPhoneTokenTask, so both must
		// still hold the checked pair when this task runs.
		RestResult result = HttpReqFactory.getServerResult(RestResult.class, "/rest/register/setPwdByPhone",
				new ReqParam("phone", DraftStore.getInstance().getContent()),
				new ReqParam("phoneToken", DraftStore.getInstance().getSummary()),
				new ReqParam("newPassword", DraftStore.getInstance().getCategory()));
		Boolean res = false;
		if (result != null) {
			if (result.getCode() == 0) {
				res = true;
			}
		}
		return res;
	}
}

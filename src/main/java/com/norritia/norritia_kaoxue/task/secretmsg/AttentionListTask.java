/*
 * Fetches the follow list with the user's token and hands it straight back as the task result,
 * instead of storing it in the session.
 */
package com.norritia.norritia_kaoxue.task.secretmsg;

import com.norritia.norritia_kaoxue.entity.server.secretmsg.AttentionData;
import com.norritia.norritia_kaoxue.entity.server.secretmsg.AttentionInfoResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

import java.util.List;

/**
 * Loads the users the current user follows; null on failure.
 */
public class AttentionListTask extends BaseTask<Void, List<AttentionData>> {

	public AttentionListTask(int id, ITaskCallback<List<AttentionData>> callback, Void... params) {
		super(id, callback, params);
	}

	@Override
	protected List<AttentionData> doInBackground(Void... params) {
		AttentionInfoResult result = HttpReqFactory.getServerResultByToken(AttentionInfoResult.class, "/rest/attetion/list");
		// A null response or a nonzero code gives null, so callers tell failure from an empty list
		// by checking for null.
		return result != null && result.getCode() == 0 ? result.getAttentions() : null;
	}
}

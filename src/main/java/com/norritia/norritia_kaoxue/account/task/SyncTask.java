/*
 * Reloads the user stored under key "1", copies its login name and password into DraftStore's
 * coverPath and category, and then returns LoginTask's background result unchanged.
 */
package com.norritia.norritia_kaoxue.account.task;

import com.norritia.norritia_kaoxue.dao.UserDao;
import com.norritia.norritia_kaoxue.draft.DraftStore;
import com.norritia.norritia_kaoxue.entity.EntityUser;

/**
 * Logs the stored user in again (the user kept by LoginTask); false when none is stored or it has logged out.
 */
public class SyncTask extends LoginTask {

	public SyncTask(int id, ITaskCallback<Boolean> caller, Void... params) {
		super(id, caller, params);
	}

	@Override
	protected Boolean doInBackground(Void... p) {
		EntityUser user = new UserDao().get("1");
		if (user == null || user.isLogout()) {
			return false;
		}
		// These are the same fields RegisterTask sends as loginName and password.
		DraftStore.getInstance().setCoverPath(user.getLoginName());
		DraftStore.getInstance().setCategory(user.getPassword());
		return super.doInBackground(p);
	}
}

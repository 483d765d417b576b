/*
 * The selected type1 id must already be in the session before the task runs, because the
 * background method reads it there. The session itself is reached through the ImageLoader
 * singleton.
 */
package com.norritia.norritia_kaoxue.lesson;

import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.dao.ResType4Dao;
import com.norritia.norritia_kaoxue.entity.lesson.EntityResType4;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

import java.util.List;

/**
 * Loads the downloaded type4 resources under the selected course (selectedType1Id) into the session; true when there are any.
 */
public class Type4Task extends BaseTask<Void, Boolean> {

	public Type4Task(int id, CallbackNoticeView<Void, Boolean> callback, Void... params) {
		super(id, callback, params);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		AppSession session = ImageLoader.getInstance().getSession();
		List<EntityResType4> type4s = new ResType4Dao().getChildResTypes(session.getSelectedType1Id());
		// The list is stored even when it is empty, replacing any earlier one, before the
		// emptiness check decides the result.
		session.setType4List(type4s);
		return !type4s.isEmpty();
	}
}

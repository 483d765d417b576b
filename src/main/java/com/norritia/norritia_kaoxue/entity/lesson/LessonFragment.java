/*
 * Clears the learned and review word collections of the session that ImageLoader holds at call
 * time, so the next lesson starts empty.
 */
package com.norritia.norritia_kaoxue.entity.lesson;

import com.norritia.norritia_kaoxue.appdata.AppSession;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;

/**
 * The answers a lesson gathers while it runs: the learned and the wrongly answered words.
 */
public class LessonFragment {

	/** Starts the lesson's answers afresh. */
	public static void resetDatas() {
		AppSession session = ImageLoader.getInstance().getSession();
		session.getLearnedWords().clear();
		session.getReviewWords().clear();
	}
}

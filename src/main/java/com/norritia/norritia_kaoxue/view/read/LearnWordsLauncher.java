/*
 * Starts core-word lesson mode for a reading course, passing the course's client id where other
 * screens pass type2Id.
 */
package com.norritia.norritia_kaoxue.view.read;

import android.app.Activity;

import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;

/**
 * Opens word learning over the core words of the reading course.
 */
public class LearnWordsLauncher {

	public static void start(Type2Data type2Data, Activity activity) {
		AtyReadLessonTOEFL.launch(activity, AtyReadLessonTOEFL.MODE_CORE, type2Data.getClientId());
	}
}

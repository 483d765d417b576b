/*
 * Runs a boss lesson with the lesson screen unchanged. Finishing it sets a flag of its own instead
 * of AtyLesson's, and it opens under a request code of its own.
 */
package com.norritia.norritia_kaoxue.view.lesson;

import android.app.Activity;
import android.content.Intent;

/**
 * 核心课（关卡）：与课时界面相同，完成标记单独记录
 */
public class AtyBoss extends AtyLesson {

	/**
	 * Hides AtyLesson.finished. Finishing a boss lesson sets only this flag, and nothing here
	 * resets it.
	 */
	public static boolean finished = false;

	@Override
	protected void markFinished() {
		finished = true;
	}

	public static void start(Activity activity) {
		// Request code 3003 lets the caller tell a boss result from a lesson result, which uses
		// 3002.
		activity.startActivityForResult(new Intent(activity, AtyBoss.class), 3003);
	}
}

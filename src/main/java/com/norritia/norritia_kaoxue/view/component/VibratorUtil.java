/*
 * Vibrates the device for the given number of milliseconds through the system vibrator service,
 * skipping when no service is returned.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

	public static void Vibrate(Activity activity, long milliseconds) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(milliseconds);
		}
	}
}

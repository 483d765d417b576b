/*
 * Shows a text option centred at a given width, with an explanation on a second line when one is
 * given. Unchosen options can be faded with fade and restored with reset, and release drops the
 * animation and the click listener.
 */
package com.norritia.norritia_kaoxue.view.lesson.component;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;

/**
 * Text option of a lesson, with an optional explanation under it; options not chosen fade out.
 */
public class OptionTxt extends TextView {

	private static final long FADE_MS = 300;

	public OptionTxt(Activity activity, String option, int width, String explain, MediaPlayerMgr.OnCompletionListener listener) {
		super(activity);
		setGravity(Gravity.CENTER);
		setWidth(width);
		setTextColor(0xff212121);
		setBackgroundColor(0xffe3f2fd);
		// TextUtils.isEmpty treats null and "" alike, so either shows the option alone.
		setText(TextUtils.isEmpty(explain) ? option : option + "\n" + explain);
	}

	public void fade() {
		// Fades to 20% rather than 0, so a faded option stays readable behind the chosen one.
		animate().alpha(0.2f).setDuration(FADE_MS);
	}

	public void reset() {
		// The running fade is cancelled first; otherwise it would keep lowering alpha after it was
		// set back to 1.
		animate().cancel();
		setAlpha(1f);
	}

	public void release() {
		animate().cancel();
		setOnClickListener(null);
	}
}

/*
 * Plays a GIF from a raw resource on a loop. Each draw measures the time since the first draw,
 * wraps it by the movie's length, and paints that frame at the top-left corner. It then
 * invalidates the view, so drawing repeats while the view is shown.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.norritia.norritia_kaoxue.R;

public class GifView extends View {

	// 加载gif文件
	private Movie movie = Movie.decodeStream(getResources().openRawResource(R.drawable.svips));
	private long movieStart;

	@SuppressLint("ResourceType")
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = android.os.SystemClock.uptimeMillis();
		if (movieStart == 0) { // first time
			movieStart = now;
		}
		if (movie != null) {

			int dur = movie.duration();

			// Example: for a 2000 ms movie after 4500 ms, relTime is 4500 % 2000 = 500, so
			// playback restarts from the beginning after each full cycle.
			int relTime = (int) ((now - movieStart) % dur);

			movie.setTime(relTime);

			movie.draw(canvas, 0, 0);

			this.invalidate();
		}
		super.onDraw(canvas);
	}
}

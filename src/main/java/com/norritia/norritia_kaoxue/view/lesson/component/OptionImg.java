/*
 * Shows a picture option at a fixed size, scaled to fit. It falls back to the default resource
 * when no bitmap is given.
 */
package com.norritia.norritia_kaoxue.view.lesson.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Picture option of a lesson, showing a default image until its bitmap is there.
 */
public class OptionImg extends ImageView {

	public OptionImg(Activity activity, int defaultRes, Bitmap bitmap, int width, int height) {
		super(activity);
		// Plain ViewGroup params carry only the size; a parent that needs its own params type may
		// replace them when the view is added.
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
		setScaleType(ScaleType.FIT_CENTER);
		if (bitmap != null) {
			setImageBitmap(bitmap);
		} else {
			setImageResource(defaultRes);
		}
	}

	/** Lets go of the shown bitmap; it may be shared with the lesson image cache, so it is not recycled here. */
	public void recycle() {
		setImageDrawable(null);
	}
}

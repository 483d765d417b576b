/*
 * Draws the dots as text characters, one per page.
 */
package com.norritia.norritia_kaoxue.view.component.viewpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Dots under a pager, the current page's filled.
 */
public class CircleViewPagerIndicator extends TextView {

	public CircleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Example: count 3, current 1 gives hollow, filled, hollow; a current outside 0..count-1 gives
	 * all hollow, and count 0 clears the text.
	 */
	public void setPage(int count, int current) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(i == current ? '\u25cf' : '\u25cb');
		}
		setText(sb);
	}
}

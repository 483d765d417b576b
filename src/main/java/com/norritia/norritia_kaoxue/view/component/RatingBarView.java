/*
 * Writes a three-character star text for a score.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a score of up to three stars as filled and empty star signs.
 */
public class RatingBarView extends TextView {

	private static final int MAX_STAR = 3;

	public RatingBarView(Context context) {
		super(context);
	}

	public RatingBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStar(int star) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < MAX_STAR; i++) {
			// The first star positions are filled: 2 gives two filled and one empty, 0 or less all
			// empty, above 3 all filled.
			sb.append(i < star ? '\u2605' : '\u2606');
		}
		setText(sb);
	}
}

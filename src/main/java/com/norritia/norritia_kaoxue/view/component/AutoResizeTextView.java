/*
 * After each layout and text change, steps the text size down from the maximum one sp at a time
 * until the widest space-separated word fits the inner width or the floor is reached.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that starts at a maximum text size and, with the width limit on, shrinks the size
 * until the longest line fits its width.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE = 8;

	private float maxTextSize;
	private boolean widthLimit;

	public AutoResizeTextView(Context context) {
		super(context);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxTextSize(int sp) {
		maxTextSize = sp;
		// Sets both the cap fitText starts from and the current size.
		setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setWidthLimit(boolean widthLimit) {
		this.widthLimit = widthLimit;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fitText();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitText();
	}

	private void fitText() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Skips when the limit is off, no maximum was set or the view has no usable width yet.
		if (!widthLimit || maxTextSize <= 0 || width <= 0) {
			return;
		}
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		float size = maxTextSize;
		float current = getTextSize();
		getPaint().setTextSize(size * scaled);
		// Sizes are in sp and measured at size times scaledDensity; e.g. max 20 sp at density 2
		// starts at 40 px, and a word 300 px wide in 250 px drops to 16 sp.
		while (size > MIN_TEXT_SIZE && longestLine() > width) {
			size--;
			getPaint().setTextSize(size * scaled);
		}
		// Restores the paint so that measuring does not change the drawn size.
		getPaint().setTextSize(current);
		// Only a changed size calls setTextSize, since that relayouts and would otherwise rerun
		// fitText without end.
		if (current != size * scaled) {
			setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	private float longestLine() {
		float max = 0;
		for (String word : getText().toString().split(" ")) {
			max = Math.max(max, getPaint().measureText(word));
		}
		return max;
	}
}

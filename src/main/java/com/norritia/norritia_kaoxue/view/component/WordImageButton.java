/*
 * Draws its content description centred over the image and widens itself to fit that text.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Placeholder image button: its image, with its android:contentDescription written over it as its word, for buttons
 * whose art is missing. Wide enough for the word.
 */
public class WordImageButton extends ImageButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xff212121);
		// 14 sp converted to pixels with the scaled density.
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Text width plus padding plus 8 px; e.g. 60 px of text with 10 px padding on each side
		// needs 88 px.
		int width = (int) paint.measureText(word()) + getPaddingLeft() + getPaddingRight() + 8;
		// Widens only when needed and the parent did not fix the width; resolveSize still caps it
		// at an AT_MOST limit.
		if (width > getMeasuredWidth() && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(resolveSize(width, widthMeasureSpec), getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With centred alignment x is the middle; the baseline centres the glyphs, e.g. height 48,
		// ascent -13, descent 3 gives 29.
		canvas.drawText(word(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}

	private String word() {
		return getContentDescription() == null ? "" : getContentDescription().toString();
	}
}

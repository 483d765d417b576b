/*
 * Shows a row of numbered page marks with the current one highlighted. A tap only reports the
 * tapped index to the changer. The highlight moves only when setCurrentPos is called, so the
 * changer has to call it back.
 */
package com.norritia.norritia_kaoxue.view.lesson.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Page indicator of numbered marks, the current one highlighted; tapping a mark asks the
 * changer to go to that page.
 */
public class PositionContainer extends LinearLayout implements View.OnClickListener {

	private PositionChanger positionChanger;
	/**
	 * Kept across setSize so a rebuilt row keeps its highlight where possible.
	 */
	private int currentPos;

	public PositionContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setPositionChanger(PositionChanger positionChanger) {
		this.positionChanger = positionChanger;
	}

	public void setSize(int size) {
		removeAllViews();
		for (int i = 0; i < size; i++) {
			TextView mark = new TextView(getContext());
			mark.setText(String.valueOf(i + 1));
			mark.setPadding(12, 4, 12, 4);
			mark.setTag(i);
			mark.setOnClickListener(this);
			addView(mark);
		}
		// Clamps to the last mark. Example: currentPos 5 with size 3 becomes min(5, 2) = 2; with
		// size 0, max(-1, 0) gives 0.
		setCurrentPos(Math.min(currentPos, Math.max(size - 1, 0)));
	}

	/**
	 * No range check; a position outside the marks highlights none of them.
	 */
	public void setCurrentPos(int pos) {
		currentPos = pos;
		for (int i = 0; i < getChildCount(); i++) {
			TextView mark = (TextView) getChildAt(i);
			mark.setTextColor(i == pos ? 0xffffffff : 0xff212121);
			mark.setBackgroundColor(i == pos ? 0xff489fea : 0x00000000);
		}
	}

	@Override
	public void onClick(View v) {
		// No check against the current page; the changer receives every tap, even on the mark
		// already current.
		if (positionChanger != null) {
			positionChanger.changePosition((Integer) v.getTag());
		}
	}

	public interface PositionChanger {
		void changePosition(int position);
	}
}

/*
 * TextView that prefixes a level number with "Lv.".
 */
package com.norritia.norritia_kaoxue.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a user's level as "Lv.N".
 */
public class ComponentLevel extends TextView {

	public ComponentLevel(Context context) {
		super(context);
	}

	public ComponentLevel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLevel(int level) {
		// E.g. level 12 shows "Lv.12"; a negative level keeps its sign.
		setText("Lv." + level);
	}
}

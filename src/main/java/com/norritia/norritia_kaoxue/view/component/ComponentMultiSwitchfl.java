/*
 * Adds no behaviour to ComponentMultiSwitch; it only forwards both constructors under its own
 * type.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The option switch of the flash-learn settings.
 */
public class ComponentMultiSwitchfl extends ComponentMultiSwitch {

	public ComponentMultiSwitchfl(Context context) {
		super(context);
	}

	public ComponentMultiSwitchfl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

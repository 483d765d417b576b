/*
 * EditText whose getVal strips outer whitespace from the input.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input box whose hint tells what to type; getVal gives the trimmed text.
 */
public class EditTextWidthTips extends EditText {

	public EditTextWidthTips(Context context) {
		super(context);
	}

	public EditTextWidthTips(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getVal() {
		// E.g. "  hello world " gives "hello world"; inner spaces stay.
		return getText().toString().trim();
	}
}

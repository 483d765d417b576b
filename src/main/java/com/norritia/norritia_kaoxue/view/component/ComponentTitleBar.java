/*
 * Title bar built from its own layout, inflated into this view so the two title texts and the mark
 * are its children.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;

/**
 * Screen title in English and Chinese, with a mark shown while there are unread messages.
 */
public class ComponentTitleBar extends LinearLayout {

	private TextView titleEnText;
	private TextView titleCnText;
	private View msgsMark;

	/**
	 * This is the only constructor, so the bar is created from layout XML or with an AttributeSet.
	 */
	public ComponentTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.component_title_bar, this, true);
		titleEnText = (TextView) findViewById(R.id.txtTitleEn);
		titleCnText = (TextView) findViewById(R.id.txtTitleCn);
		msgsMark = findViewById(R.id.txtMsgsMark);
	}

	public void setTitle(String titleEn, String titleCn) {
		titleEnText.setText(titleEn);
		titleCnText.setText(titleCn);
	}

	public void showMsgs() {
		// Stays shown until clearMsgs hides it; repeating either call changes nothing.
		msgsMark.setVisibility(View.VISIBLE);
	}

	public void clearMsgs() {
		msgsMark.setVisibility(View.GONE);
	}
}

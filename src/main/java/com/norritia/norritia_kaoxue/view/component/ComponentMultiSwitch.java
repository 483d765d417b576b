/*
 * One-of-many switch built from equal-width TextViews, one per entry, each tagged with its index.
 * setVal repaints every option and is used for changes from code; a tap goes through onClick,
 * which also informs the listener.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;

/**
 * A row of options of which one is selected. The options are the layout's android:entries,
 * else on (index 0) and off (index 1). Tapping an option selects it and tells the listener.
 */
public class ComponentMultiSwitch extends LinearLayout implements View.OnClickListener {

	private onSelectedListener listener;
	/**
	 * Index of the selected option; -1 until the constructor selects option 0.
	 */
	private int val = -1;

	public ComponentMultiSwitch(Context context) {
		this(context, null);
	}

	public ComponentMultiSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		CharSequence[] entries = null;
		if (attrs != null) {
			// Reads only android:entries from the layout attributes.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
			entries = a.getTextArray(0);
			a.recycle();
		}
		if (entries == null) {
			entries = new CharSequence[]{context.getString(R.string.switchOn), context.getString(R.string.switchOff)};
		}
		for (int i = 0; i < entries.length; i++) {
			TextView option = new TextView(context);
			option.setText(entries[i]);
			option.setGravity(Gravity.CENTER);
			// Padding values are in pixels.
			option.setPadding(16, 8, 16, 8);
			option.setTag(i);
			option.setOnClickListener(this);
			// Width 0 with weight 1 gives every option an equal share of the row.
			addView(option, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		setVal(0);
	}

	public void setOnSelectedListener(onSelectedListener listener) {
		this.listener = listener;
	}

	/** Marks option i as selected without telling the listener. */
	public void setVal(int i) {
		val = i;
		for (int k = 0; k < getChildCount(); k++) {
			TextView option = (TextView) getChildAt(k);
			// An index outside the children selects none but is still stored in val.
			option.setSelected(k == i);
			option.setBackgroundColor(k == i ? 0xff489fea : 0xffe0e0e0);
			option.setTextColor(k == i ? 0xffffffff : 0xff212121);
		}
	}

	@Override
	public void onClick(View v) {
		int i = (Integer) v.getTag();
		// Tapping the option already selected does nothing, and the listener is not called.
		if (i == val) {
			return;
		}
		setVal(i);
		if (listener != null) {
			listener.onSelected(this, i);
		}
	}

	public interface onSelectedListener {
		void onSelected(View view, int position);
	}
}

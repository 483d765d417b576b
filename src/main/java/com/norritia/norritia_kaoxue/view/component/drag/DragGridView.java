/*
 * Plain GridView with only the layout-inflation constructor; OnDragListener declares the start and
 * stop notifications for a drag.
 */
package com.norritia.norritia_kaoxue.view.component.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid whose items can be dragged; the listener hears when a drag starts and stops.
 */
public class DragGridView extends GridView {

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnDragListener {
		void onDrag();

		void onStopDrag();
	}
}

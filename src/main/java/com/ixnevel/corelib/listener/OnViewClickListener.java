/*
 * Callback for a click on a view at a given list position.
 */
package com.ixnevel.corelib.listener;

import android.view.View;

public interface OnViewClickListener {
	public void onItemClick(View view, int position);
}

/*
 * Fragment showing a course grid whose adapter and item-click listener are passed through the
 * constructor rather than arguments, with the ValidFragment lint check suppressed for that.
 * onCreateView wires both into a MyPullToRefreshGridView with pull-to-refresh disabled and its own
 * scrolling turned off.
 */
package com.norritia.norritia_kaoxue.view.home.component.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.MyPullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.view.home.adapter.AdapterHomeDialog;

@SuppressLint("ValidFragment")
public class CourseDialogFragment extends Fragment {

	private MyPullToRefreshGridView gridView;
	private View rootView;
	private AdapterHomeDialog adapter;
	private AdapterView.OnItemClickListener itemClickListener;

	public CourseDialogFragment(AdapterHomeDialog gridViewAdapter1,
			AdapterView.OnItemClickListener onItemClickListener) {
		this.adapter = gridViewAdapter1;
		this.itemClickListener = onItemClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating with a null root ignores the layout's root layout parameters, so the grid's
		// params are set explicitly below.
		rootView = inflater
				.inflate(R.layout.fragment_dialog_course, null, false);
		gridView = (MyPullToRefreshGridView) rootView
				.findViewById(R.id.courseList);
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setAdapter(adapter);
		gridView.setMode(PullToRefreshBase.Mode.DISABLED);
		gridView.setCanScroll(false);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The cast binds before the multiplication, so a fractional offset is truncated first and
		// then doubled: an offset of 12.7 gives a 24 px top margin.
		layoutParams.setMargins(0, (int) adapter.getOffset() * 2, 0, 0);
		gridView.setLayoutParams(layoutParams);
		return rootView;
	}
}

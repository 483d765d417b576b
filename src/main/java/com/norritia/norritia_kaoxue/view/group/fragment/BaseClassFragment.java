/*
 * Base for class pages that start loading as soon as the host activity is created. The loading
 * view is shown and hidden through the host, and only when the host is an AbstractAppActivity.
 */
package com.norritia.norritia_kaoxue.view.group.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

/**
 * A class page inside an app activity: loads its data once its view is up, and shows the host's
 * loading view meanwhile.
 */
public abstract class BaseClassFragment extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the super call, so getActivity is set and subclasses can show loading from
		// loadData.
		loadData();
	}

	/**
	 * Does nothing by default; subclasses override it to fetch their data.
	 */
	protected void loadData() {
	}

	protected void showLoading() {
		// With any other host, or none (getActivity is null and the instanceof test fails), the
		// call is silently skipped.
		if (getActivity() instanceof AbstractAppActivity)
			((AbstractAppActivity) getActivity()).showLoading();
	}

	protected void hideLoading() {
		if (getActivity() instanceof AbstractAppActivity)
			((AbstractAppActivity) getActivity()).hideLoading();
	}
}

/*
 * Base fragment for every level-test page; its two overrides only pass through to Fragment.
 */
package com.norritia.norritia_kaoxue.game.levelTest.component;

import android.support.v4.app.Fragment;

public abstract class BaseTestType extends Fragment{
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	
}

/*
 * Overrides both touch entry points to return false, so the pager neither takes gestures from its
 * child pages nor consumes any itself.
 */
package com.norritia.norritia_kaoxue.game.levelTest.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the level test: pages change only by the test's own setCurrentItem, not by swiping.
 */
public class LevelTestViewPager extends ViewPager {

	public LevelTestViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here means a touch is never taken from the page views, so taps still
		// reach them.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}

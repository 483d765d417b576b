/*
 * Keeps an optional CircleViewPagerIndicator in step with the page: a page-change listener and
 * setViewPagerIndicator both call updateIndicator, which passes the adapter's count and current
 * item to it.
 */
package com.norritia.norritia_kaoxue.view.component.viewpaper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos: a touch error from a zoomed child is ignored rather than
 * crashing, and the indicator follows the page.
 */
public class HackyViewPager extends ViewPager {

	private CircleViewPagerIndicator indicator;

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator();
			}
		});
	}

	public void setViewPagerIndicator(CircleViewPagerIndicator indicator) {
		this.indicator = indicator;
		updateIndicator();
	}

	private void updateIndicator() {
		PagerAdapter adapter = getAdapter();
		// Either part may still be missing, for example when the adapter is set after the
		// indicator, so nothing is drawn until a later call finds both.
		if (indicator != null && adapter != null) {
			indicator.setPage(adapter.getCount(), getCurrentItem());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}

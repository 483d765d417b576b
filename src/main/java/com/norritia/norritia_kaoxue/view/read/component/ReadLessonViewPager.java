/*
 * A page listener added in the constructor tracks the scroll state. moving stays true until the
 * pager is idle, and a swipe that selects a page beyond canMoveItemNo is sent back to that page.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of a reading lesson: swiping can't go past the last page opened so far, and it tells
 * whether a page change is under way.
 */
public class ReadLessonViewPager extends ViewPager {

	private boolean moving;
	private boolean dragging;
	/**
	 * Starts at 0, so until it is set, swiping can't move past the first page.
	 */
	private int canMoveItemNo;

	public ReadLessonViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only swipes are limited, and setCurrentItem from code may go further; for
				// example, with a limit of 2 a swipe landing on page 3 is sent back to 2.
				if (dragging && position > canMoveItemNo) {
					setCurrentItem(canMoveItemNo);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// dragging stays true through the settle that follows a drag, so a fling's landing
				// page is still checked; a settle that starts without a drag clears it.
				dragging = state == SCROLL_STATE_DRAGGING || (dragging && state == SCROLL_STATE_SETTLING);
				moving = state != SCROLL_STATE_IDLE;
			}
		});
	}

	public boolean isMoving() {
		return moving;
	}

	/**
	 * The next scroll-state change overwrites any value set here.
	 */
	public void setMoving(boolean moving) {
		this.moving = moving;
	}

	/** Last page that swiping may reach. */
	public void setCanMoveItemNo(int canMoveItemNo) {
		this.canMoveItemNo = canMoveItemNo;
	}
}

/*
 * A LinearLayout that animates scrolling of its own content with a Scroller. smoothScrollTo and
 * smoothScrollBy start an animation from the scroller's last final position, and invalidate leads
 * to computeScroll, which applies each step and asks for another frame until the scroller
 * finishes; setTo jumps at once.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ComponentScrollView extends LinearLayout {

	private Scroller mScroller;

	public ComponentScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	/**
	 * 以x,y为最终位置开始滚动
	 *
	 * @param x
	 * @param y
	 */
	public void smoothScrollTo(int x, int y) {
		// Targets are measured from the scroller's final position, not the current scroll offset,
		// so a call made mid-animation chains from where the previous one would end; e.g. final x
		// 100 and x 300 give a delta of 200.
		int finalX = mScroller.getFinalX();
		int finalY = mScroller.getFinalY();
		int scrollX = x - finalX;
		int scrollY = y - finalY;
		smoothScrollBy(scrollX, scrollY);
	}

	/**
	 * 从getFinalX，getFinalY位置开始再滚动x，y
	 *
	 * @param x
	 * @param y
	 */
	public void smoothScrollBy(int x, int y) {
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), x,
				y);
		invalidate();
	}

	public void setTo(int x, int y) {
		mScroller.setFinalX(x);
		mScroller.setFinalY(y);
		// Aborting after setting the finals leaves the scroller finished at (x, y), so
		// computeScroll stops moving and later relative scrolls start from here.
		mScroller.abortAnimation();
		scrollTo(x, y);
	}

	@Override
	public void computeScroll() {
		// Called during drawing; while the scroller is still running it applies the current offset
		// and posts another frame, which keeps the animation going to its end.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

}

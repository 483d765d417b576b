/*
 * ViewPager that pages by its own swipe detection instead of ViewPager's drag handling.
 * onTouchEvent never calls super and routes move events to onInterceptTouchEvent, which turns one
 * page when the finger travels more than a sixth of the screen width horizontally. Forward moves
 * are capped by canMoveItemNo, which starts at 0, so callers must raise it to unlock later pages;
 * backward moves stop only at page 0. Each page change runs through the overridden setCurrentItem
 * and a reflected SlowScroller that makes every scroll take 1000 ms.
 */
package com.norritia.norritia_kaoxue.view.home.component.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.norritia.norritia_kaoxue.support.app.AppInfo;

import java.lang.reflect.Field;

/**
 * 选课对话框用到的ViewPager
 */
public class CourseDialogViewPager extends ViewPager {
    private SlowScroller scroller;
    /**
     * Highest page index a forward swipe may reach; it stays 0 until setCanMoveItemNo is called.
     */
    private int canMoveItemNo;
    private float downX;
    private float downY;
    private boolean moving = false;
    /**
     * Set on ACTION_DOWN and cleared after a page change, so one gesture turns at most one page.
     */
    private boolean touching = false;
    private boolean canIntercept = true;

    public CourseDialogViewPager(Context context) {
        super(context);
        canMoveItemNo = 0;
        initScroller();
    }

    public CourseDialogViewPager(Context context, AttributeSet set) {
        super(context, set);
        canMoveItemNo = 0;
        initScroller();
    }

    /**
     * Action 2 is MotionEvent.ACTION_MOVE: moves are passed to onInterceptTouchEvent for paging
     * and reported as consumed, while every other action returns false.
     */
    public boolean onTouchEvent(MotionEvent motionevent) {
        boolean flag = false;
        switch (motionevent.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_UP:
                break;
            case 2:
                onInterceptTouchEvent(motionevent);
                flag = true;
                break;
        }
        return flag;
    }

    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        float f = motionevent.getRawX();
        float f1 = motionevent.getRawY();
        switch (motionevent.getAction()) {
            default:
                break;

            // 0 is ACTION_DOWN, which records the raw start point that distances are measured
            // from.
            case 0:
                touching = true;
                downX = f;
                downY = f1;
                break;

            case 2:
                if (touching) {
                    // The threshold is a sixth of the screen width, e.g. 180 px on a 1080 px
                    // screen. dx is start minus current X, so a leftward drag past the threshold
                    // requests the next page: start 700 and current 500 give 200.
                    int j = AppInfo.getScreenWidth();
                    int i = (int) (downX - f);
                    int k = (int) (downY - f1);
                    j /= 6;
                    if (i > j) {
                        i = 1 + getCurrentItem();
                        // Moves forward only if the next index is within canMoveItemNo and inside
                        // the adapter's count.
                        if (canMoveItemNo >= i && i < getAdapter().getCount()) {
                            setCurrentItem(i);
                            touching = false;
                        }
                    } else if (i < -j) {
                        i = getCurrentItem() - 1;
                        if (i >= 0) {
                            setCurrentItem(i);
                            touching = false;
                        }
                    }
                    // Any vertical change from the start point makes the pager intercept the
                    // gesture from its children; an unchanged Y returns false.
                    if (k != 0) {
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    public int getCanMoveItemNo() {
        return canMoveItemNo;
    }

    public void setCanMoveItemNo(int i) {
        canMoveItemNo = i;
    }

    /**
     * Replaces ViewPager's private mScroller by reflection; if that fails, the exceptions are
     * swallowed and the default scroller remains.
     */
    private void initScroller() {
        try {
            Field field = android.support.v4.view.ViewPager.class
                    .getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new SlowScroller(getContext());
            field.set(this, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    public void computeScroll() {
        super.computeScroll();
    }

    public void setCurrentItem(int i) {
        super.setCurrentItem(i);
        moving = true;
    }

    public void setMoving(boolean flag) {
        moving = flag;
    }

    private class SlowScroller extends Scroller {

        /**
         * Both startScroll overloads ignore the requested duration and always use these 1000 ms.
         */
        private int duration = 1000;

        public SlowScroller(Context context) {
            super(context);
        }

        public void startScroll(int i, int j, int k, int l, int i1) {
            super.startScroll(i, j, k, l, duration);
        }

        public void startScroll(int i, int j, int k, int l) {
            super.startScroll(i, j, k, l, duration);
        }
    }

}

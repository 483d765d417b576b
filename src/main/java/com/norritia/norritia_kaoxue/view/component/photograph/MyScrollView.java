/*
 * A ScrollView whose touch interception can be switched off with setCanScroll. While it is off,
 * the view never claims a gesture, so child views receive every move event and dragging does not
 * scroll it.
 */
package com.norritia.norritia_kaoxue.view.component.photograph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private boolean canScroll = true;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 不能滚动的时候放弃触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            // Only while scrolling is allowed does ScrollView decide whether a drag starts.
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    /**
     * Defaults to true and takes effect on the next intercepted touch event.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}

// Stand-in for the app's PullToRefresh grid: a GridView with a mode and a refresh listener called on a pull past its top or bottom; with scrolling off, drags do not scroll it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyPullToRefreshGridView extends GridView implements PullToRefreshBase<GridView> {
    private final Puller<GridView> puller;
    private boolean canScroll = true;

    public MyPullToRefreshGridView(Context context) {
        this(context, null);
    }

    public MyPullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        puller = new Puller<>(this, this);
    }

    public void setMode(Mode mode) {
        puller.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<GridView> listener) {
        puller.listener = listener;
    }

    @Override
    public ILoadingLayout getLoadingLayoutProxy() {
        return puller.proxy(true, true);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        puller.onTouch(ev);
        if (!canScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}

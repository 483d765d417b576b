// Stand-in for the app's PullToRefresh list: a ListView with a refresh header (position 0) and footer, a mode, load status and a listener called on a pull past its top or bottom.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyPullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {
    private final Puller<ListView> puller;
    /** Load started by the screen: 0 none, 1 from the top, 2 from the bottom. */
    private int status;

    public MyPullToRefreshListView(Context context) {
        this(context, null);
    }

    public MyPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        puller = new Puller<>(this, this);
        addHeaderView(puller.header, null, false);
        addFooterView(puller.footer, null, false);
    }

    public void setMode(Mode mode) {
        puller.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<ListView> listener) {
        puller.listener = listener;
    }

    @Override
    public ILoadingLayout getLoadingLayoutProxy() {
        return puller.proxy(true, true);
    }

    public ILoadingLayout getLoadingLayoutProxy(boolean start, boolean end) {
        return puller.proxy(start, end);
    }

    public boolean isHeaderShown() {
        return puller.refreshing && puller.fromStart;
    }

    public boolean isFooterShown() {
        return puller.refreshing && !puller.fromStart;
    }

    public void onRefreshComplete() {
        puller.complete();
    }

    public void onRefreshComplete2() {
        status = 0;
        puller.complete();
    }

    public boolean isNoReFreshing() {
        return status == 0;
    }

    public void setStatusUp() {
        status = 1;
    }

    public void setStatusDown() {
        status = 2;
    }

    public boolean isReFreshingForUp() {
        return status == 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        puller.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}

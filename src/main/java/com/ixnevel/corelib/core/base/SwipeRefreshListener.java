/*
 * Pull-to-refresh listener installed by BaseFragment.initSwipeRefresh; each pull reports state 2
 * to onStateChanged and then stores 2 in loadState, so the hook sees the older value.
 */
package com.ixnevel.corelib.core.base;

import android.support.v4.widget.SwipeRefreshLayout;

final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final BaseFragment fragment;
    private SwipeRefreshListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(BaseFragment fragment) {
        return new SwipeRefreshListener(fragment);
    }


    @Override
    public void onRefresh() {
        // 手动加载数据状态
        fragment.onStateChanged(2);
        fragment.loadState = 2;
    }

}

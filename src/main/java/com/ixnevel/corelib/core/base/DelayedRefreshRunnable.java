/*
 * First-load task posted by BaseFragment.initSwipeRefresh; it shows the refresh indicator if asked
 * to, then reports state 1.
 */
package com.ixnevel.corelib.core.base;

final class DelayedRefreshRunnable implements Runnable {
    private final BaseFragment fragment;
    private final boolean showRefresh;
    private DelayedRefreshRunnable(BaseFragment fragment, boolean showRefresh) {
        this.fragment = fragment;
        this.showRefresh = showRefresh;
    }

    public static Runnable create(BaseFragment fragment, boolean showRefresh) {
        return new DelayedRefreshRunnable(fragment, showRefresh);
    }

    @Override
    public void run() {
        // 首次显示Refresh
        if (showRefresh) {
            fragment.showRefreshing();
        }
        // 自动加载数据状态
        fragment.onStateChanged(1);
        // onStateChanged runs before loadState is updated, so the hook still sees the previous
        // field value.
        fragment.loadState = 1;
    }
}

// Stand-in for PullToRefresh: the pull gesture and refresh state shared by the list and the grid.
package com.handmark.pulltorefresh.library;

import android.view.MotionEvent;
import android.widget.AbsListView;

class Puller<T extends android.view.View> {
    final LoadingLayout header, footer;
    PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.PULL_FROM_START;
    PullToRefreshBase.OnRefreshListener<T> listener;
    boolean refreshing, fromStart;
    private final AbsListView view;
    private final PullToRefreshBase<T> owner;
    private float downY;
    private boolean atStart, atEnd;

    Puller(AbsListView view, PullToRefreshBase<T> owner) {
        this.view = view;
        this.owner = owner;
        header = new LoadingLayout(view.getContext());
        footer = new LoadingLayout(view.getContext());
    }

    void onTouch(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float threshold = 64 * view.getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                int n = view.getChildCount();
                atStart = !refreshing && mode.fromStart() && (n == 0 || view.getFirstVisiblePosition() == 0
                        && view.getChildAt(0).getTop() >= view.getPaddingTop());
                atEnd = !refreshing && mode.fromEnd() && (n == 0 || view.getLastVisiblePosition() == view.getCount() - 1
                        && view.getChildAt(n - 1).getBottom() <= view.getHeight() - view.getPaddingBottom());
                break;
            case MotionEvent.ACTION_MOVE:
                if (atStart && dy > 0) {
                    header.show(dy > threshold ? 2 : 1);
                } else if (atEnd && dy < 0) {
                    footer.show(-dy > threshold ? 2 : 1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && atStart && dy > threshold) {
                    refresh(true);
                } else if (up && atEnd && -dy > threshold) {
                    refresh(false);
                } else if (!refreshing) {
                    complete();
                }
                atStart = atEnd = false;
                break;
        }
    }

    private void refresh(boolean start) {
        refreshing = true;
        fromStart = start;
        (start ? header : footer).show(3);
        if (listener != null) {
            // Called at once on release, whereas PullToRefresh calls onRefresh only after its
            // header has scrolled into the refreshing position.
            listener.onRefresh(owner);
        }
    }

    void complete() {
        refreshing = false;
        header.show(0);
        footer.show(0);
    }

    ILoadingLayout proxy(final boolean start, final boolean end) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (start) header.setLastUpdatedLabel(label);
                if (end) footer.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                if (start) header.setPullLabel(label);
                if (end) footer.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (start) header.setRefreshingLabel(label);
                if (end) footer.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (start) header.setReleaseLabel(label);
                if (end) footer.setReleaseLabel(label);
            }
        };
    }
}

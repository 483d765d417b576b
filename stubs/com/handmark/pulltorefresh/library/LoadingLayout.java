// Stand-in for PullToRefresh: a header or footer row that shows the pull, release or refreshing label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class LoadingLayout extends FrameLayout implements ILoadingLayout {
    private final TextView text;
    private CharSequence pull = "", release = "", refreshing = "", updated;

    LoadingLayout(Context context) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setVisibility(View.GONE);
        addView(text, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** 0 hidden, 1 pulling, 2 past the threshold, 3 refreshing. */
    void show(int state) {
        text.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        CharSequence label = state == 3 ? refreshing : state == 2 ? release : pull;
        // Unlike PullToRefresh's LoadingLayout, which has a separate sub-header text plus arrow
        // and progress icons, the last-updated label goes on a second line of this one TextView.
        text.setText(updated == null ? label : label + "\n" + updated);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        updated = label;
    }

    @Override
    public void setPullLabel(CharSequence label) {
        pull = label;
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        refreshing = label;
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        release = label;
    }
}

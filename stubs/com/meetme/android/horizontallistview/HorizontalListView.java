// Stand-in for the app's HorizontalListView: an AdapterView laying items left to right with divider gaps and a leading offset, scrolled by drag or scrollTo(x, duration); a tap clicks the item.
package com.meetme.android.horizontallistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int dividerWidth, displayOffset, currentX;
    private OnHLVTouchListener hlvTouchListener;
    private float lastX, downX;
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public interface OnHLVTouchListener {
        void onTouch(MotionEvent ev);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        currentX = 0;
        fill();
    }

    private void fill() {
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            addViewInLayout(adapter.getView(i, null, this), -1,
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
    }

    /** Space before the first item. */
    public void setDisPlayOffset(int offset) {
        displayOffset = offset;
        requestLayout();
    }

    public void setOnHLVTouchListener(OnHLVTouchListener listener) {
        hlvTouchListener = listener;
    }

    public int getmCurrentX() {
        return currentX;
    }

    /** Scrolls so that x is at the left edge, over the given milliseconds. */
    @Override
    public void scrollTo(int x, int duration) {
        if (duration <= 0) {
            moveTo(x);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(currentX, x).setDuration(duration);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void moveTo(int x) {
        int n = getChildCount();
        int max = n == 0 ? 0 : getChildAt(n - 1).getRight() + currentX - getWidth();
        currentX = Math.max(0, Math.min(x, max));
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int left = getPaddingLeft() + displayOffset - currentX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + dividerWidth;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (hlvTouchListener != null) {
            hlvTouchListener.onTouch(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging) {
                    moveTo(currentX + (int) (lastX - ev.getX()));
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                for (int i = 0; !dragging && i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                break;
        }
        return true;
    }
}

// Stand-in for ViewFlow: shows one adapter view at a time; a horizontal swipe wider than a quarter of the view turns to the next or previous one.
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout {
    private Adapter adapter;
    private int position;
    private CircleFlowIndicator indicator;
    private c_2 switchListener;
    private f touchListener;
    private float downX;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            show(Math.min(position, Math.max(0, adapter.getCount() - 1)));
        }
    };

    /** Told when another view is shown. */
    public interface c_2 {
        void a(View view, int position);
    }

    /** Told of touches: a on down, b on move, c on up. */
    public interface f {
        void a(MotionEvent event);

        void b(MotionEvent event);

        void c(MotionEvent event);
    }

    public ViewFlow(Context context) {
        super(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        show(0);
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        indicator.setPage(position, adapter == null ? 0 : adapter.getCount());
    }

    public void setOnViewSwitchListener(c_2 listener) {
        switchListener = listener;
    }

    public void setOnViewFlowTouchedListener(f listener) {
        touchListener = listener;
    }

    private void show(int pos) {
        position = pos;
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        View view = adapter.getView(pos, null, this);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (indicator != null) {
            indicator.setPage(pos, adapter.getCount());
        }
        if (switchListener != null) {
            switchListener.a(view, pos);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                if (touchListener != null) touchListener.a(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchListener != null) touchListener.b(ev);
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) touchListener.c(ev);
                float dx = downX - ev.getX();
                if (adapter != null && Math.abs(dx) > getWidth() / 4f) {
                    int next = position + (dx > 0 ? 1 : -1);
                    if (next >= 0 && next < adapter.getCount()) {
                        // The new view replaces the old one at once, with no animation; ViewFlow
                        // itself scrolls between neighbouring views as the finger moves.
                        show(next);
                    }
                }
                break;
        }
        return handled;
    }
}

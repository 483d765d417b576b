// Stand-in for the apmem FlowLayout: a ViewGroup that lays its children in rows, wrapping at its width.
package org.apmem.tools.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    public FlowLayout(Context context) {
        super(context);
    }

    /**
     * apmem's FlowLayout reads orientation, gravity and spacing from attrs; this stub ignores them
     * and always lays rows left to right.
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int max = MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            measureChild(c, widthSpec, heightSpec);
            if (x > 0 && x + c.getMeasuredWidth() > max) {
                x = 0;
                y += row;
                row = 0;
            }
            x += c.getMeasuredWidth();
            row = Math.max(row, c.getMeasuredHeight());
        }
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), y + row + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int max = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (x > 0 && x + c.getMeasuredWidth() > max) {
                x = 0;
                y += row;
                row = 0;
            }
            c.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + c.getMeasuredWidth(),
                    getPaddingTop() + y + c.getMeasuredHeight());
            x += c.getMeasuredWidth();
            row = Math.max(row, c.getMeasuredHeight());
        }
    }
}

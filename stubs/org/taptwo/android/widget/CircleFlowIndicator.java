// Stand-in for ViewFlow's CircleFlowIndicator: one circle per page, the current one filled.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int page, count;

    /**
     * Radius and colours are fixed here, while ViewFlow's CircleFlowIndicator reads them from XML
     * attributes such as its radius and active and inactive colours.
     */
    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setPage(int page, int count) {
        this.page = page;
        this.count = count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int r = (int) (4 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(count * r * 4, widthMeasureSpec), resolveSize(r * 4, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = 4 * getResources().getDisplayMetrics().density;
        float left = (getWidth() - count * r * 4) / 2 + r * 2;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == page ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == page ? Color.WHITE : Color.LTGRAY);
            canvas.drawCircle(left + i * r * 4, getHeight() / 2f, r, paint);
        }
    }
}

/*
 * Sends touch presses and releases on a TextView to the TouchClickSpan under the finger. It maps
 * the touch point to a character offset through the widget's layout. Callers share one lazily
 * created instance from getInstance.
 */
package com.norritia.norritia_kaoxue.game.mud.component;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickLinkMovement extends LinkMovementMethod {
    private static ClickLinkMovement instance = null;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static ClickLinkMovement getInstance() {
        if (instance == null) {
            instance = new ClickLinkMovement();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();

        // Only down and up events are hit-tested; moves and cancels pass through without reaching
        // any span.
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            //得到触摸的坐标
            int x = (int) event.getX();
            int y = (int) event.getY();

            // These steps turn view coordinates into layout coordinates, e.g. a touch at x=50 with
            // 16 of left padding and a scrollX of 10 gives 44.
            x -= widget.getTotalPaddingLeft(); //减去左padding
            y -= widget.getTotalPaddingTop(); //减去上padding
            x += widget.getScrollX(); //加上X轴滚动的偏移量
            y += widget.getScrollY(); //加上Y轴滚动的偏移量

            //取得触摸的文字区域
            Layout layout = widget.getLayout();

            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range at off returns the spans covering that offset, and only the first
            // one gets the event.
            TouchClickSpan[] link = buffer.getSpans(off, off, TouchClickSpan.class);

            if (link.length > 0) {
                link[0].handleTouch(widget, event);
            }

        }
        // The event is reported as unhandled even when a span received it.
        return false;
    }
}

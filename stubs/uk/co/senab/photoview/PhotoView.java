// Stand-in for PhotoView 1.x: an ImageView that fits its picture and reports a tap with where it landed.
package uk.co.senab.photoview;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Unlike PhotoView, there is no pinch, pan or double-tap zoom here, so the picture stays fitted.
 */
public class PhotoView extends android.widget.ImageView {
    private float lastX, lastY;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnViewTapListener(final PhotoViewAttacher.OnViewTapListener listener) {
        setOnClickListener(listener == null ? null : v -> listener.onViewTap(v, lastX, lastY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        return super.onTouchEvent(event);
    }
}

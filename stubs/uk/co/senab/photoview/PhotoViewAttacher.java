// Stand-in for PhotoView 1.x: holds the tap listener type of PhotoView.
package uk.co.senab.photoview;

import android.view.View;

/**
 * Unlike PhotoView's attacher, nothing attaches to an ImageView or handles touches here; only the
 * listener type exists.
 */
public class PhotoViewAttacher {
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}

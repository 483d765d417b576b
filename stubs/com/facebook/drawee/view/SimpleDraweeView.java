// Stand-in for Fresco's SimpleDraweeView (an AAR on Maven Central): an ImageView that shows a local image URI and keeps the controller it is given.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.d_2;

public class SimpleDraweeView extends ImageView {
    private d_2 controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uri) {
        setImageURI(uri == null ? null : Uri.parse(uri));
    }

    /**
     * Only stores the controller here, while Fresco's SimpleDraweeView attaches it and starts
     * loading its image.
     */
    public void setController(d_2 controller) {
        this.controller = controller;
    }

    public d_2 getController() {
        return controller;
    }
}

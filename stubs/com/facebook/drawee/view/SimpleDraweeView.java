// Stand-in for Fresco's SimpleDraweeView: an ImageView that keeps the image address and controller it is given; fetches nothing.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.d_2;

public class SimpleDraweeView extends ImageView {
    private d_2 controller;
    private Uri uri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        this.uri = uri;
    }

    public Uri getImageUri() {
        return controller != null && controller.uri != null ? controller.uri : uri;
    }

    public void setController(d_2 controller) {
        this.controller = controller;
    }

    public d_2 getController() {
        return controller;
    }
}

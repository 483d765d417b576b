/*
 * Sets an image URL on a SimpleDraweeView, either directly or through a request built with a given
 * width and height.
 */
package com.ixnevel.corelib.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片加载
 */

public class ImageLoader {

    public static void loadImage(SimpleDraweeView draweeView, String url) {
        // An empty or null URL returns early and leaves the view's current image in place.
        if ("".equals(url) || url == null) {
            return;
        }
        draweeView.setImageURI(Uri.parse(url));
    }

    public static void loadImage(final Context context, final SimpleDraweeView draweeView, String url, int width, int height) {
        if ("".equals(url) || url == null) {
            return;
        }
        // The width and height go into the request through a d_2 object. The controller builder
        // then receives the view's existing controller and this request, and its result replaces
        // the view's controller.
        com.facebook.imagepipeline.l.a_2 request = com.facebook.imagepipeline.l.b_2.a(Uri.parse(url))
                .a(new com.facebook.imagepipeline.d.d_2(width, height))
                .n();
        com.facebook.drawee.backends.pipeline.d_2 controller = (com.facebook.drawee.backends.pipeline.d_2) com.facebook.drawee.backends.pipeline.c_2.a()
                .a(draweeView.getController())
                .b(request)
                .k();
        draweeView.setController(controller);
    }

}

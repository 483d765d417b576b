/*
 * Decodes image files at reduced resolution to save memory: it first reads only the image bounds,
 * then decodes the pixels with a power-of-two sample size chosen from those bounds.
 */
package com.norritia.norritia_kaoxue.support.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * Decodes the picture scaled down by a power of two to no less than width x height; null
     * when it can't be read.
     */
    public static Bitmap readNormalPic(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // The sample size doubles while one more halving still meets both targets. For example,
        // 4000x3000 asked for 1000x750 steps to 2, then 4, and stops there, giving 1000x750. A
        // zero or negative target keeps the sample size at 1, which means full size.
        while (width > 0 && height > 0 && opts.outWidth / (sample * 2) >= width
                && opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}

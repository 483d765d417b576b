package com.norritia.norritia_kaoxue.view.component.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.norritia.norritia_kaoxue.view.home.component.ShadowBitmapMaker;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * context is static, so every instance shares it and the most recently constructed
     * transform decides the context used by all others.
     */
    private float radius = 0f;
    private boolean withShadow = false;

    private static Context context;

    /**
     * 圆角大小默认为 4dp
     */
    public GlideRoundTransform(Context context) {
        this(context, 4);
        this.context = context;
    }

    public GlideRoundTransform(Context context, boolean withShadow) {
        this(context, 4);
        this.withShadow = withShadow;
        this.context = context;
    }

    /**
     * 设置圆角大小
     */
    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Converts dp to pixels with the system display density, e.g. 4dp at density 3.0 gives a
        // 12px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
        this.context = context;
    }

    public GlideRoundTransform(Context context, int dp, boolean withShadow) {
        super(context);
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
        this.withShadow = withShadow;
        this.context = context;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap newBitmap = roundCrop(pool, toTransform);
        if (withShadow) return new ShadowBitmapMaker(context, newBitmap).getShadowBitmap();
        else return newBitmap;
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // A null source gives a null result, and transform then passes that null on to the shadow
        // maker when shadows are enabled.
        if (source == null) return null;

        // A pooled bitmap of the same size and ARGB_8888 config is reused when available;
        // otherwise a new one is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP tiling keeps edge pixels from repeating, and the rect below matches the source
        // size exactly, so no stretching occurs.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id carries the rounded radius, so a 12px and an 8px transform cache separately;
        // withShadow is part of it too, so a shadowed and a plain result with the same radius
        // cache separately.
        return getClass().getName() + Math.round(radius) + (withShadow ? "shadow" : "");
    }
}

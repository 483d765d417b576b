/*
 * Produces a shadowed copy of a bitmap. getShadowBitmap allocates a new ARGB_8888 bitmap 20 px
 * wider and taller than the source. It draws the source's alpha mask at (10, 10) through a paint
 * carrying a 10 px shadow layer, then draws the source itself at (10, 5). The source sits 5 px
 * above its shadow, with the 10 px margin leaving room for the blur; every call creates new
 * bitmaps.
 */
package com.norritia.norritia_kaoxue.view.home.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 制作选中的阴影
 * 
 * 
 */
public class ShadowBitmapMaker {

    private Bitmap bitmap;

    public ShadowBitmapMaker(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getShadowBitmap() {
        return drawShadow(bitmap);
    }

    private Bitmap drawShadow(Bitmap bitmap) {
        Paint ptBlur = new Paint();

        // 宽、高增加左右边距10，上下边距10
        Bitmap outPadding = Bitmap.createBitmap(bitmap.getWidth() + 20, bitmap.getHeight() + 20, Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas(outPadding);

        // 设置阴影颜色
        ptBlur.setColor(0x0026c6da);
        /***
         * 设置阴影特效
         *
         * @param radius 设置模糊半径
         * @param dx 设置x方向偏移
         * @param dy 设置y方向偏移
         * @param shadowColor 设置阴影颜色
         */
        ptBlur.setShadowLayer(10, 0, 0, 0x44000000);

        // 抗锯齿
        ptBlur.setAntiAlias(true);

        //左边距增加10，上边距增加10画阴影
        Bitmap extractAlpha = bitmap.extractAlpha(ptBlur, null);
        newCanvas.drawBitmap(extractAlpha, 10, 10, ptBlur);
        //左边距增加10，上边距增加5画出原图
        newCanvas.drawBitmap(bitmap, 10, 5, null);
        //当前就得到当前模糊的 阴影效果
        return outPadding;
    }
}

/*
 * Shows one bitmap on a surface, drawn at the top-left corner. setBitmap stores the bitmap and
 * draws it at once, and surfaceCreated draws the stored bitmap again whenever the surface is
 * created.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;

    public MySurfaceView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		holder = getHolder();
		// Registering this view as the holder's callback is what makes surfaceCreated run.
		holder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		if (bitmap != null) {
			drawCanvas(bitmap);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	private Bitmap bitmap;
	
	private void drawCanvas(Bitmap bitmap) {
		// lockCanvas returns null while no surface exists, so an early setBitmap draws nothing and
		// the stored field is drawn later.
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
			holder.unlockCanvasAndPost(canvas);
		}
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		drawCanvas(bitmap);
	}

}

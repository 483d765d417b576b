/*
 * Draws a translucent dark overlay the size of a container, with round holes cut at its top-left
 * and top-right corners sized from the target views. Taps on its OK button are reported to
 * HomeMaskListener. The listener, container and target views are static, so every instance shares
 * them. They must be set, with the container already measured, before onCreateView calls drawMask.
 */
package com.norritia.norritia_kaoxue.view.home.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norritia.norritia_kaoxue.R;

public class HomeMask extends Fragment {
	private static HomeMaskListener listener;
	private static ViewGroup container;
	private static View[] targetViews;

	private ImageView maskBg;
	private ImageView okButton;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ivMaskOk:
					if (listener != null) {
						listener.onMaskOk();
					}
					break;
				default:
					break;
			}
		}
	};

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.component_home_mask, container, false);

		maskBg = (ImageView) view.findViewById(R.id.ivMaskBg);
		okButton = (ImageView) view.findViewById(R.id.ivMaskOk);

		okButton.setOnClickListener(clickListener);
		// A click listener on the root makes it consume taps so they do not reach views beneath;
		// only the OK button's id reaches the listener.
		view.setOnClickListener(clickListener);

		drawMask();
		return view;
	}

	private void drawMask() {
		int width = container.getMeasuredWidth();
		int height = container.getMeasuredHeight();
		// Bitmap.createBitmap throws for a zero width or height, so the container must already
		// have been measured.
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		Path path = new Path();

		p.setColor(Color.TRANSPARENT);
		p.setStyle(Paint.Style.FILL);
		float cornerRadius = width / 2f;
		path.reset();
		path.moveTo(0, cornerRadius);
		path.lineTo(0, 0);

		path.lineTo(width, 0);
		path.lineTo(width, height);
		path.lineTo(0, height);

		path.lineTo(0, cornerRadius);

		path.close();

		c.drawPath(path, p);

		p.setColor(0x77000000);
		p.setStyle(Paint.Style.FILL);

		// Holds two hole origins, top-left and top-right, so at most two target views are
		// supported.
		int[][] targetViewsLocations = { { 0, 0 }, { width, 0 } };

		int radius = 0;
		int index = 0;
		for (View targetView : targetViews) {
			int[] location = new int[2];
			targetView.getLocationInWindow(location);
			// The diameter comes only from the first target's larger side, and every hole uses it;
			// for example, a 120x80 view gives 120.
			if (radius == 0) {
				if (targetView.getMeasuredWidth() > targetView.getMeasuredHeight()) {
					radius = targetView.getMeasuredWidth();
				} else {
					radius = targetView.getMeasuredHeight();
				}
			}
			if (index > 0) {
				// Moves the second hole left by the diameter so it touches the right edge: a width
				// of 1080 and a radius of 120 place it at x 960.
				targetViewsLocations[index][0] = targetViewsLocations[index][0] - radius;
			}
			// Each -359 degree arc runs opposite to the rectangle's direction, so the default
			// winding fill leaves its inside unpainted.
			path.arcTo(
					new RectF(targetViewsLocations[index][0], targetViewsLocations[index][1], targetViewsLocations[index][0] + radius, targetViewsLocations[index][1] + radius), 180, -359,
					true);
			index++;
		}
		path.close();
		c.drawPath(path, p);
		maskBg.setImageBitmap(bm);
	}

	
	public interface HomeMaskListener {
		public void onMaskOk();
	}
}

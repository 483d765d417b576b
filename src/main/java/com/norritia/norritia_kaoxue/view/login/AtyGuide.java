/*
 * Shows four full-screen guide images in a ViewFlow with a circle indicator and leaves for
 * AtyLogin from the last page. The two a methods record whether the last page is showing and the x
 * where a touch starts, and c compares that x with where the touch ends. ImageAdapter builds each
 * page and, on the last one only, wires the click that also opens AtyLogin.
 */
package com.norritia.norritia_kaoxue.view.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class AtyGuide extends AbstractAppActivity implements View.OnClickListener,
		ViewFlow.c_2, ViewFlow.f {

	/**
	 * The array order is the page order; its length gives both the page count and the last index,
	 * 3.
	 */
	private static final int[] guidePages = { R.drawable.guide_page_1,
			R.drawable.guide_page_2, R.drawable.guide_page_3,
			R.drawable.guide_page_4 };

	private ViewFlow viewFlow;
	private boolean isLastPage = false;
	private float downX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		setContentView(R.layout.aty_guide);

		viewFlow = (ViewFlow) this.findViewById(R.id.vf);
		ImageAdapter adapter = new ImageAdapter(this);
		viewFlow.setAdapter(adapter);
		CircleFlowIndicator indic = (CircleFlowIndicator) this
				.findViewById(R.id.vfiDic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setOnViewSwitchListener(this);
		viewFlow.setOnViewFlowTouchedListener(this);
	}

	@Override
	public void onClick(View v) {
		// finish removes the guide, so pressing back from login does not return to it.
		startActivity(new Intent(AtyGuide.this, AtyLogin.class));
		finish();
	}

	@Override
	public void a(View view, int position) {

		// With four pages only position 3 sets the flag; any other position clears it again.
		isLastPage = (position == guidePages.length - 1) ? true : false;

	}

	@Override
	public void a(MotionEvent event) {
		// Stored for c, which measures the swipe from this x.
		downX = event.getX();
	}

	@Override
	public void b(MotionEvent event) {
	}

	/**
	 * On the last page, a swipe to the left wider than a quarter of the
	 * screen opens the login screen.
	 */
	@Override
	public void c(MotionEvent event) {
		if (!isLastPage) {
			return;
		}
		// Example: a 1080-pixel screen gives a threshold of 270; a touch from x 900 to x 600 moves
		// 300 and opens login, while a rightward swipe gives a negative distance and never does.
		if ((downX - event.getX()) > (AppInfo.getScreenWidth() / 4)) {
			startActivity(new Intent(AtyGuide.this, AtyLogin.class));
			finish();
		}
	}

	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ImageAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return guidePages.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = mInflater.inflate(R.layout.item_guide, null);
			}
			ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, halving each page
			// bitmap's memory.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					guidePages[position], options);
			imgView.setImageBitmap(bitmap);
			ImageButton btnStart = (ImageButton) view
					.findViewById(R.id.btnStart);
			// Only the last page gets the margin and the click listeners; there, a tap on btnStart
			// or anywhere on the page calls onClick.
			if (position == (getCount() - 1)) {
				// The offset is 30/56 of the screen width, for example 1080 * 30 / 56 = 578 by
				// integer division.
				ViewUtils.setRelativeMargins(btnStart, -2, -2, 0,
						AppInfo.getScreenWidth() * 30 / 56, 0, 0);
				btnStart.setOnClickListener(AtyGuide.this);
				view.setOnClickListener(AtyGuide.this);
			}

			return view;
		}

	}
}

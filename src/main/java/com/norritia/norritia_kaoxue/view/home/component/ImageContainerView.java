/*
 * Lays out up to nine Type2Data icons in a 3x3 grid of equal-weight cells and reports the list
 * position of a tapped cell through ImageClickListener. setResource rebuilds the grid from scratch
 * on each call, and images must not be null. setCallBack must come before setResource, because
 * cell click listeners are attached only while the grid is being built.
 */
package com.norritia.norritia_kaoxue.view.home.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;

import java.util.List;

public class ImageContainerView extends LinearLayout {

	private int margin = 2;
	private ImageClickListener callback;

	private LayoutInflater inflater;

	private OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only cells that hold an image carry a tag, so taps on empty cells are ignored.
			Object tag = v.getTag();
			if (tag != null) {
				callback.onItemClick((Integer) tag);
			}
		}
	};

	public ImageContainerView(Context context) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ImageContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors create the inflater used by setResource.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setResource(List<Type2Data> images) {
		removeAllViews();
		setOrientation(VERTICAL);
		// Rows share the height and cells share the width through weight 1, separated by margins
		// of margin pixels (2).
		LinearLayout.LayoutParams rllp = new LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f);
		rllp.setMargins(0, margin, margin, 0);
		LinearLayout.LayoutParams cllp = new LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f);
		cllp.setMargins(margin, 0, 0, margin);
		for (int i = 0; i < 3; i++) {
			LinearLayout l1 = new LinearLayout(getContext());
			l1.setOrientation(HORIZONTAL);
			l1.setLayoutParams(rllp);
			for (int j = 0; j < 3; j++) {
				LinearLayout l2 = (LinearLayout) inflater.inflate(R.layout.view_image_container, null);
				l2.setLayoutParams(cllp);
				if (callback != null) {
					l2.setOnClickListener(itemClickListener);
				}
				ImageView imgView = (ImageView) l2.findViewById(R.id.imgLevel);
				// The cell index is i*3+j. With 5 images, cells 0 to 4 show icons and cells 5 to 8
				// keep their space with the image hidden. Items after the ninth are never shown.
				if (i * 3 + j < images.size()){
					l2.setTag(i * 3 + j);
					String icon2Url=images.get(i * 3 + j).getIcon2Url1();
					// A null or empty icon URL falls back to the bundled placeholder drawable.
					if (!TextUtils.isEmpty(icon2Url)){
						ImageLoader.getInstance().displayImage(new ImageLoader.ImageRequest(icon2Url, imgView));
					}else{
						imgView.setImageResource(R.drawable.a_test_course_main);
					}
					imgView.setVisibility(VISIBLE);
				}else{
					imgView.setVisibility(INVISIBLE);
				}
				l1.addView(l2);
			}
			addView(l1);
		}
	}

	public void setCallBack(ImageClickListener callback) {
		this.callback = callback;
	}

	public interface ImageClickListener {
		public void onItemClick(int position);
	}
}

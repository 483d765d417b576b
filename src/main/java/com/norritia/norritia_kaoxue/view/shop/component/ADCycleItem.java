/*
 * A single banner page that inflates the ad item layout, shows a stretched placeholder image and
 * hides the data area; callers load the real picture through getImageView.
 */
package com.norritia.norritia_kaoxue.view.shop.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.shop.CycleData;

public class ADCycleItem extends LinearLayout {

	private ImageView imageView;

	public ADCycleItem(Context context, CycleData cycleData) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as root, inflate attaches the layout and returns this view itself, so lookups
		// act on this object.
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_ad_cycle, this);
		imageView = (ImageView) view.findViewById(R.id.adImage);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.bg_unloaded_default);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        view.findViewById(R.id.dataContent).setVisibility(View.GONE);
	}

	public ImageView getImageView() {
		return imageView;
	}

}

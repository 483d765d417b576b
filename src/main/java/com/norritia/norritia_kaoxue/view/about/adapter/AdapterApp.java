/*
 * Shows a list of apps, one row per AppInfo2, reading from its own `datas` list rather than
 * ArrayAdapter's internal storage. Callers fill that list through `getDatas()`. `getView` inflates
 * `item_app` only when no recycled row is passed in, and keeps the row's child views in a
 * ViewHolder stored as the view's tag. It then binds the name and signature and, when an icon URL
 * is present, hands the URL and the row's image view to the ImageLoader singleton.
 */
package com.norritia.norritia_kaoxue.view.about.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.support.debug.DebugPrinter;
import com.norritia.norritia_kaoxue.view.about.model.AppInfo2;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("NewApi")
public class AdapterApp extends ArrayAdapter<AppInfo2>{
	/**
	 * `getCount`, `getItem` and `getView` all read this list, so items must be put in through
	 * `getDatas()` for them to appear.
	 */
	private List<AppInfo2>	datas	= new ArrayList<AppInfo2>();
	private LayoutInflater			mInflater;
	private Activity				ctx;
	private Bitmap					bmp;

	public AdapterApp(Activity ctx) {
		super(ctx, 0);
		this.ctx = ctx;
		this.mInflater = LayoutInflater.from(this.ctx);
	}

	/**
	 * Only the inflater is set here, so `ctx` stays null with this constructor.
	 */
	public AdapterApp(Activity ctx, int resource) {
		super(ctx, resource);
		this.mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public AppInfo2 getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position itself, so ids shift when items are inserted or removed ahead
		// of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no recycled row, inflate one and attach a new holder as its tag, so later reuse
		// skips the `findViewById` lookups.
		if (convertView == null) {
			// 实例化holder
			convertView = mInflater.inflate(R.layout.item_app, null, true);
			holder = new ViewHolder();
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.imgHead);
			holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
			holder.signatureText = (TextView) convertView
					.findViewById(R.id.txtSignature);
			holder.downText = (TextView) convertView
					.findViewById(R.id.txtDown);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder built when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		final AppInfo2 data = datas.get(position);
		if (holder == null) {
			DebugPrinter.e(datas.size() + "-----" + position);
		}
		// Empty fields clear their text, so a recycled row doesn't keep the previous item's text.
		if(!TextUtils.isEmpty(data.getName()))
			holder.nameText.setText(data.getName());
		else
			holder.nameText.setText("");
		if(!TextUtils.isEmpty(data.getSignature()))			
			holder.signatureText.setText(data.getSignature());
		else
			holder.signatureText.setText("");
		// The request pairs the icon URL with this row's image view; with an empty URL no load is
		// requested.
		if(!TextUtils.isEmpty(data.getIconUrl()))
			ImageLoader.getInstance().loadImage(
					new ImageLoader.ImageRequest(data.getIconUrl(), holder.headImage));
		return convertView;
	}
	public List<AppInfo2> getDatas() {
		return datas;
	}

	public Bitmap getBmp() {
		return bmp;
	}

	/**
	 * Per-row cache of child views, created once per inflated row and read back from the view's
	 * tag.
	 */
	public final class ViewHolder {
		private ImageView	headImage;
		private TextView	nameText;
		private TextView	signatureText;
		private TextView	downText;
	}
}

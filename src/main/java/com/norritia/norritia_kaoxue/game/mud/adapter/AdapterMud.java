/*
 * Binds a list of MudLevel entries to cells of the item_mud layout. Each cell shows a cover
 * decoded from the level's cached file, its title and a star rating. Views are recycled through a
 * ViewHolder kept in the view's tag. Every getView call also resizes the cover and sets padding by
 * column, so two cells sit side by side across the screen width. The list passed to the
 * constructor or setDatas is held directly and read by getCount and getItem.
 */
package com.norritia.norritia_kaoxue.game.mud.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.game.mud.entity.MudLevel;
import com.norritia.norritia_kaoxue.support.app.AppInfo;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;
import com.norritia.norritia_kaoxue.support.utils.ViewUtils;
import com.norritia.norritia_kaoxue.view.component.RatingBarView;

import java.util.ArrayList;
import java.util.List;

public class AdapterMud extends BaseAdapter implements ImageLoader.DataHubListener {
	public static class ViewHolder {
		public ImageView image;
		public TextView title;
		public RatingBarView ratingBar;
	}

	private List<MudLevel> datas = new ArrayList<>();
	private Context context;
	private LayoutInflater mInflater;
	private int offset = 0;
	

	public AdapterMud(Context context,List<MudLevel> list) {
		super();
		this.context=context;
		// Base spacing in pixels, 40dp converted for the device density; the cover size and all
		// paddings below are derived from it.
		offset = DensityUtils.dip2px(context, 40f);
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setDatas(list);
	}


	public void setDatas(List<MudLevel> datas) {
		// The previously held list is cleared before the new one is taken, unless the same list
		// object is passed again.
		if (this.datas != datas) {
			this.datas.clear();
		}
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_mud,parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.mudImg);
			holder.title = (TextView) convertView.findViewById(R.id.mudTitle);
			holder.ratingBar = (RatingBarView) convertView.findViewById(R.id.rbStar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (datas != null) {
			MudLevel level=datas.get(position);
			if (!TextUtils.isEmpty(level.getTitle())) {
				holder.title.setText(level.getTitle());
			}
			if (!TextUtils.isEmpty(level.getCoverUrl())) {
				// The cover is read from the level's local cache path, not fetched here;
				// BitmapFactory.decodeFile yields null when the file cannot be decoded.
				holder.image.setImageBitmap(BitmapFactory.decodeFile(level.resolveCachePath(level.getCoverUrl())));
			}
			holder.ratingBar.setStar(level.getRank().intValue());
		}
		// The cover side is half the screen width minus 1.5 offsets: with a 1080 px screen and an
		// 80 px offset, 540 - 120 = 420 px.
		int size=(int) ((AppInfo.getScreenWidth() >>1)-offset*1.5);
		int left=offset,right=offset;
		// Even positions keep a full offset on the left and half on the right, and odd positions
		// mirror this, so two neighbours share one full offset between them; every cell also gets
		// half an offset below.
		if (position%2==0) {
			right=offset>>1;
		}else {
			left=offset>>1;
		}
		ViewUtils.setLinearMargins(holder.image, size, size, 0, 0, 0, 0);
		convertView.setPadding(left, 0, right, offset>>1);
		return convertView;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public MudLevel getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public void onComplete(ImageLoader.ImageRequest request) {
		request.getView().setVisibility(View.VISIBLE);
	}


}

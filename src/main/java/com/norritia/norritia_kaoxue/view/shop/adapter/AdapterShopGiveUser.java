/*
 * Lists users and lets a tap either open a user's profile or pick that user. getView fills each
 * row from an AttentionData, tagging the head image with the user number and the row layout with
 * the whole item; onClick reads those tags back. Picking a row stores the item in the CacheShop
 * singleton and then finishes the hosting Activity. Rows come from datas, filled through
 * getDatas(), since getCount and getItem bypass ArrayAdapter's storage.
 */
package com.norritia.norritia_kaoxue.view.shop.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.secretmsg.AttentionData;
import com.norritia.norritia_kaoxue.support.debug.DebugPrinter;
import com.norritia.norritia_kaoxue.view.component.CircleImageView;
import com.norritia.norritia_kaoxue.view.component.ComponentLevel;
import com.norritia.norritia_kaoxue.view.user.AtyBrowseUserInfo;

import java.util.ArrayList;
import java.util.List;

public class AdapterShopGiveUser extends ArrayAdapter<AttentionData> implements
		View.OnClickListener {

	private List<AttentionData> datas = new ArrayList<AttentionData>();
	/**
	 * Assigned only by the one-argument constructor, and row taps call finish() on it, so that
	 * constructor is the one to use when rows can be picked.
	 */
	private Activity aty;

	private LayoutInflater mInflater;

	public AdapterShopGiveUser(Activity context) {
		super(context, 0);
		this.aty = context;
		mInflater = LayoutInflater.from(context);
	}

	public AdapterShopGiveUser(Activity context, int textViewResourceId) {
		super(context, textViewResourceId);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public AttentionData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GiveUserViewHolder holder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.item_give_user, null, true);
			holder = new GiveUserViewHolder();
			holder.headImage = (CircleImageView) convertView
					.findViewById(R.id.imgHead);
			holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
			holder.levelView = (ComponentLevel) convertView
					.findViewById(R.id.level);
			holder.signatureText = (TextView) convertView
					.findViewById(R.id.txtSignature);
			holder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl);
			holder.headImage.setOnClickListener(this);
			holder.rootLayout.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (GiveUserViewHolder) convertView.getTag();
		}

		AttentionData data = datas.get(position);
		// A recycled view without a holder tag would give null here; the list size and position
		// are logged for that case.
		if (holder == null) {
			DebugPrinter.e(datas.size() + "-----" + position);
		}

		// Empty names and signatures are set to empty text rather than skipped, so a recycled row
		// shows nothing left from its previous item; the head image is likewise cleared when there
		// is no URL.
		if (!TextUtils.isEmpty(data.getName())) {
			holder.nameText.setText(data.getName());
		} else {
			holder.nameText.setText("");
		}

		if (!TextUtils.isEmpty(data.getSignature())) {
			holder.signatureText.setText(data.getSignature());
		} else {
			holder.signatureText.setText("");
		}

		if (!TextUtils.isEmpty(data.getHeadUrl())) {
			ImageLoader.getInstance().load(
					new ImageLoader.ImageRequest(data.getHeadUrl(), holder.headImage));
		} else {
			holder.headImage.clear();
		}
		holder.levelView.setLevel(data.getLevel());

		// The head image carries only the user number, read back as a Long in onClick, while the
		// row layout carries the full item needed for a pick.
		holder.headImage.setTag(data.getUserNo());
		holder.rootLayout.setTag(data);

		return convertView;
	}

	public List<AttentionData> getDatas() {
		return datas;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgHead:
			AtyBrowseUserInfo.start(this.getContext(), (Long) v.getTag());
			break;

		case R.id.rl:
			// The pick is stored in the shared cache before the Activity is finished.
			CacheShop.getInstance().setGiveUserInfoData(
					(AttentionData) v.getTag());
			aty.finish();
			break;

		default:
			break;
		}

	}

	public final class GiveUserViewHolder {

		private CircleImageView headImage;
		private TextView nameText;
		private TextView signatureText;
		private ComponentLevel levelView;
		private RelativeLayout rootLayout;
	}
}

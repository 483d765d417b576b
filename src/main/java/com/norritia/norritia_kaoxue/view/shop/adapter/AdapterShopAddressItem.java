/*
 * Shows a list of addresses and forwards per-row edit, delete and set-default taps to the
 * AddressCallback given at construction. Rows come from datas, which callers fill through
 * getDatas(), because getCount and getItem read that list rather than ArrayAdapter's own storage.
 * getView binds each AddressData, records its row position on it and tags the three tappable
 * layouts with it; onClick reads that tag back and passes the position and item on.
 */
package com.norritia.norritia_kaoxue.view.shop.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.shop.AddressData;

import java.util.ArrayList;
import java.util.List;

public class AdapterShopAddressItem extends ArrayAdapter<AddressData> implements
		View.OnClickListener {

	private List<AddressData> datas = new ArrayList<AddressData>();
	private LayoutInflater mInflater;
	private AddressCallback callback;

	public AdapterShopAddressItem(Activity context, AddressCallback mcallback) {
		super(context, 0);
		mInflater = LayoutInflater.from(context);
		callback = mcallback;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public AddressData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AddressViewHolder holder;
		// Listeners are attached once per inflated row; which item a tap refers to comes from the
		// tags reset on every bind, so recycled rows report their current item.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_address, null, true);
			holder = new AddressViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.txtaddress);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.txtPhone);
			holder.editLayout = (LinearLayout) convertView
					.findViewById(R.id.flEdit);
			holder.deleteLayout = (LinearLayout) convertView
					.findViewById(R.id.flDelete);
			holder.defaultLayout = (LinearLayout) convertView
					.findViewById(R.id.llDefault);
			holder.setDefaultLayout = (LinearLayout) convertView
					.findViewById(R.id.llSetDefault);

			holder.setDefaultLayout.setOnClickListener(this);

			holder.editLayout.setOnClickListener(this);
			holder.deleteLayout.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}

		AddressData data = datas.get(position);
		// Records the row index on the item so onClick, which only has the tapped view, can pass
		// it to the callback; it holds the last position the item was bound at.
		data.setViewPos(position);
		if (data.getMain()) {
			holder.defaultLayout.setVisibility(View.VISIBLE);
			holder.setDefaultLayout.setVisibility(View.GONE);
		} else {
			holder.setDefaultLayout.setVisibility(View.VISIBLE);
			holder.defaultLayout.setVisibility(View.GONE);
		}
		// Each text is set only when its value is non-empty; an empty value leaves whatever the
		// TextView showed before, possibly from a recycled row.
		if (!TextUtils.isEmpty(data.getRecipient())) {
			holder.nameText.setText(data.getRecipient().toString());
		}
		// The address line is location, a space, then the detailed part, e.g. "A" and "B" give "A
		// B"; it is written only when the detailed part is non-empty.
		if (!TextUtils.isEmpty(data.getDetailed())) {
			holder.addressText.setText(data.getLocation() + " "
					+ data.getDetailed().toString());
		}
		if (!TextUtils.isEmpty(data.getPhone())) {
			holder.phoneText.setText(data.getPhone().toString());
		}

		holder.setDefaultLayout.setTag(data);
		holder.editLayout.setTag(data);
		holder.deleteLayout.setTag(data);

		return convertView;
	}

	public List<AddressData> getDatas() {
		return datas;
	}

	@Override
	public void onClick(View v) {

		// The tag is the AddressData set in getView, so each branch acts on the item shown in that
		// row.
		AddressData data = (AddressData) v.getTag();

		switch (v.getId()) {
		case R.id.flDelete:

			AddressData deletedata = (AddressData) v.getTag();
			callback.onDelete(deletedata.getViewPos(), deletedata);

			break;

		case R.id.flEdit:

			callback.onEdit(data.getViewPos(), data);

			break;

		case R.id.llSetDefault:
			callback.onSetDefault(data.getViewPos(), data);
			break;

		default:
			break;
		}
	}

	public final class AddressViewHolder {

		private TextView nameText;
		private TextView addressText;
		private TextView phoneText;
		private LinearLayout editLayout;
		private LinearLayout deleteLayout;
		private LinearLayout defaultLayout;
		private LinearLayout setDefaultLayout;
	}

	public interface AddressCallback {
		abstract public void onEdit(Integer pos, AddressData data);
		abstract public void onDelete(Integer pos, AddressData data);
		abstract public void onSetDefault(Integer pos, AddressData data);
	}
}

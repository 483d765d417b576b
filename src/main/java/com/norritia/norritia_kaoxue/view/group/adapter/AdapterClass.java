/*
 * Binds a list of classes to text rows: each row shows the class name in the title and one of two
 * details in the info line. The mode is fixed when the adapter is built. Callers fill the list
 * through getDatas and must refresh the list view themselves, because nothing here calls
 * notifyDataSetChanged.
 */
package com.norritia.norritia_kaoxue.view.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.group.ClassData;

import java.util.ArrayList;
import java.util.List;

/**
 * Classes found or recommended: the name, then the member count (recommended) or the class
 * number (search).
 */
public class AdapterClass extends BaseAdapter {

	/**
	 * Created empty and never replaced, so the reference from getDatas stays valid for the
	 * adapter's whole life.
	 */
	private List<ClassData> datas = new ArrayList<ClassData>();
	private LayoutInflater inflater;
	/**
	 * Picks the info line for every row: the member count when true, the class number when false.
	 */
	private boolean recommend;

	public AdapterClass(Context context) {
		// The one-argument form is search mode, so rows show the class number.
		this(context, false);
	}

	public AdapterClass(Context context, boolean recommend) {
		this.inflater = LayoutInflater.from(context);
		this.recommend = recommend;
	}

	public List<ClassData> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public ClassData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the row position, not a class id, so it changes when the list order
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list offers one and inflates a fresh row only when none
		// is given.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_text_row, parent, false);
		ClassData data = datas.get(position);
		((TextView) convertView.findViewById(R.id.txtRowTitle)).setText(data.getClassName());
		// Both texts come from format strings, so the count or number fills the string's
		// placeholder rather than being shown bare.
		String info = recommend ? convertView.getContext().getString(R.string.classRowMembers, data.getNum())
				: convertView.getContext().getString(R.string.classRowNo, data.getClassNo());
		((TextView) convertView.findViewById(R.id.txtRowInfo)).setText(info);
		return convertView;
	}
}

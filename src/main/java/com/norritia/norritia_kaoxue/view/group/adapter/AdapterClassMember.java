/*
 * Binds class members to text rows that show each member's name. setDatas replaces the whole list,
 * and the caller then has to refresh the list view.
 */
package com.norritia.norritia_kaoxue.view.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.group.ClassMemberData;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of a class by name.
 */
public class AdapterClassMember extends BaseAdapter {

	private List<ClassMemberData> datas = new ArrayList<ClassMemberData>();
	private LayoutInflater inflater;

	public AdapterClassMember(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setDatas(List<ClassMemberData> datas) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing. A non-null
		// list is kept by reference, so later changes to it show after the next refresh.
		this.datas = datas != null ? datas : new ArrayList<ClassMemberData>();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public ClassMemberData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_text_row, parent, false);
		((TextView) convertView.findViewById(R.id.txtRowTitle)).setText(datas.get(position).getName());
		return convertView;
	}
}

/*
 * Backs a list of users, one row each, with the name as the title and the login name below it.
 * Callers fill the list returned by getDatas directly. As with any BaseAdapter, the list shows
 * such a change only after notifyDataSetChanged.
 */
package com.norritia.norritia_kaoxue.view.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.user.OtherInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Users by name and login name.
 */
public class AdapterUser extends BaseAdapter {

    private List<OtherInfoData> datas = new ArrayList<OtherInfoData>();
    private LayoutInflater inflater;

    public AdapterUser(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<OtherInfoData> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public OtherInfoData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row and inflates item_text_row only when none is given.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_text_row, parent, false);
        OtherInfoData user = datas.get(position);
        ((TextView) convertView.findViewById(R.id.txtRowTitle)).setText(user.getName());
        ((TextView) convertView.findViewById(R.id.txtRowInfo)).setText(user.getLoginName());
        return convertView;
    }
}

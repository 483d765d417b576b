/*
 * Shows each core word of a reading with its translation in the shared text-row layout. Callers
 * fill the list through getDatas and must notify the adapter after changing it.
 */
package com.norritia.norritia_kaoxue.view.read.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.read.ReadWordData;

import java.util.ArrayList;
import java.util.List;

/**
 * Core words of a reading with their translations.
 */
public class AdapterCoreWords extends BaseAdapter {

    /**
     * This is the live list: changes made through getDatas appear once notifyDataSetChanged is
     * called.
     */
    private List<ReadWordData> datas = new ArrayList<ReadWordData>();
    private LayoutInflater inflater;

    public AdapterCoreWords(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public List<ReadWordData> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ReadWordData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they shift when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; both texts are set on every bind, so no earlier
        // word remains visible.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_text_row, parent, false);
        ReadWordData word = datas.get(position);
        ((TextView) convertView.findViewById(R.id.txtRowTitle)).setText(word.getWord());
        ((TextView) convertView.findViewById(R.id.txtRowInfo)).setText(word.getTranslation());
        return convertView;
    }
}

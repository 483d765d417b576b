/*
 * Shows the word-book words with their translations in the shared text-row layout. Callers fill
 * the list through getData and must notify the adapter after changing it.
 */
package com.norritia.norritia_kaoxue.view.read.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.read.UserNewWordsData;

import java.util.ArrayList;
import java.util.List;

/**
 * Words of the word book with their translations.
 */
public class AdapterWordList extends BaseAdapter {

    private List<UserNewWordsData> datas = new ArrayList<UserNewWordsData>();
    private LayoutInflater inflater;

    public AdapterWordList(Activity context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Named getData rather than getDatas as in the other adapters; it returns the live list
     * itself.
     */
    public List<UserNewWordsData> getData() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public UserNewWordsData getItem(int position) {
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
        UserNewWordsData word = datas.get(position);
        ((TextView) convertView.findViewById(R.id.txtRowTitle)).setText(word.getWord());
        ((TextView) convertView.findViewById(R.id.txtRowInfo)).setText(word.getTranslation());
        return convertView;
    }
}

/*
 * Binds system notices into the shared text-row layout. A ViewHolder stored as the row's tag means
 * views are looked up only when a row is first inflated. Every bind resets the content to one
 * line, and showMore lifts that limit on a holder the caller passes in. The gift action is shown
 * only for notice type 1.
 */
package com.norritia.norritia_kaoxue.view.msg.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.msg.NoticeData;

import java.util.ArrayList;
import java.util.List;

/**
 * System notices: title and a one-line content that showMore opens in full; gift notices
 * (type 1) say they can be claimed.
 */
public class AdapterSystemNotice extends BaseAdapter {

	/**
	 * This is the live list handed out by getDatas; callers change it and then notify the adapter.
	 */
	private List<NoticeData> datas = new ArrayList<NoticeData>();
	private LayoutInflater inflater;

	public AdapterSystemNotice(Activity activity) {
		this.inflater = LayoutInflater.from(activity);
	}

	public List<NoticeData> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public NoticeData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_text_row, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.txtRowTitle);
			holder.content = (TextView) convertView.findViewById(R.id.txtRowInfo);
			holder.action = (TextView) convertView.findViewById(R.id.btnRowAction);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeData data = datas.get(position);
		holder.title.setText(data.getTitle());
		holder.content.setText(data.getContent());
		// Reset on every bind so that a recycled row expanded by showMore goes back to a single
		// line.
		holder.content.setMaxLines(1);
		holder.action.setVisibility(data.getNoticeType() == 1 ? View.VISIBLE : View.GONE);
		// The label is set even when the action is hidden, since only gift notices ever show it.
		holder.action.setText(R.string.noticeRowGift);
		return convertView;
	}

	public void showMore(ViewHolder holder) {
		// A null holder is ignored; the expansion lasts only until the row is bound again.
		if (holder != null)
			holder.content.setMaxLines(Integer.MAX_VALUE);
	}

	public static class ViewHolder {
		TextView title;
		TextView content;
		TextView action;
	}
}

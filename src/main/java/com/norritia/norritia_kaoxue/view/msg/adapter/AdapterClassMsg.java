/*
 * Lists class messages in the shared text-row layout. Each row is titled with the sender and class
 * name joined by " · ", shows the content below, and has an action label that depends on whether
 * the status is still 1. Callers fill the list through getDatas and must notify the adapter
 * themselves. Tapping the action passes the row's position, class number, message type, class name
 * and status to the listener.
 */
package com.norritia.norritia_kaoxue.view.msg.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.msg.UserGroupMsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * Class messages; each row's apply button hands the row's class, type, name and status to the
 * listener.
 */
public class AdapterClassMsg extends BaseAdapter {

	/**
	 * This is the live list handed out by getDatas; callers add to it directly.
	 */
	private List<UserGroupMsgData> datas = new ArrayList<UserGroupMsgData>();
	private LayoutInflater inflater;
	private ItemClickListener listener;

	public AdapterClassMsg(Activity activity, ItemClickListener listener) {
		this.inflater = LayoutInflater.from(activity);
		this.listener = listener;
	}

	public List<UserGroupMsgData> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public UserGroupMsgData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a holder, so every view lookup runs again on each bind.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_text_row, parent, false);
		final UserGroupMsgData data = datas.get(position);
		((TextView) convertView.findViewById(R.id.txtRowTitle)).setText(data.getFromName() + " · " + data.getClassName());
		((TextView) convertView.findViewById(R.id.txtRowInfo)).setText(data.getContent());
		TextView apply = (TextView) convertView.findViewById(R.id.btnRowAction);
		// Set visible on every bind, so a recycled row always shows the action.
		apply.setVisibility(View.VISIBLE);
		// status 1 waits for an answer
		apply.setText(data.getStatus() == 1 ? R.string.classRowApply : R.string.classRowDone);
		// A new listener is made on each bind and captures this row's position and data, so a
		// recycled view never reports a row it showed earlier.
		apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the action label does nothing.
				if (listener != null)
					listener.onApplyClick(position, data.getClassNo(), data.getMsgType(), data.getClassName(), data.getStatus());
			}
		});
		return convertView;
	}

	/**
	 * Callers override one of the two names; an apply reaches onItemClick unless onApplyClick is
	 * overridden.
	 */
	public static abstract class ItemClickListener {
		public void onApplyClick(int position, Long classNo, int type, String name, int status) {
			onItemClick(position, classNo, type, name, status);
		}

		/**
		 * Empty by default, so a listener that overrides neither method ignores taps.
		 */
		public void onItemClick(int position, Long classNo, int type, String name, int status) {
		}
	}
}

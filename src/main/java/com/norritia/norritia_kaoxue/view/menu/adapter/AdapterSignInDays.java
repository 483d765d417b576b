/*
 * Fills a strip of sign-in days from MyNameValuePair items, each row showing its 1-based day
 * number, a reward label and signed or checked icons chosen by comparing the row position with
 * currentDay. The item list is exposed through getDatas and filled by the caller in place.
 * refreshItemView moves currentDay and redraws every row.
 */
package com.norritia.norritia_kaoxue.view.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.view.component.dialog.DialogContinuousCheckFragment.MyNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class AdapterSignInDays extends ArrayAdapter {
	private LayoutInflater mInflater;
	private List<MyNameValuePair> datas=new ArrayList<MyNameValuePair>();
	/**
	 * Count of days already signed: positions below it draw as signed, e.g. currentDay 3 marks
	 * positions 0 to 2 (days 1 to 3) and leaves position 3 onward unsigned.
	 */
	private int currentDay=0;
	private Context context;
	
	public AdapterSignInDays(Context context,int currentDay, int resource) {
		super(context, resource);
		mInflater = LayoutInflater.from(context);
		this.currentDay=currentDay;
		this.context=context;
	}
	
	public AdapterSignInDays(Context context,int currentDay) {
		super(context, 0);
		mInflater = LayoutInflater.from(context);
		this.currentDay=currentDay;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}
	
	@Override
	public MyNameValuePair getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.item_sign_in_day, null,true);
			holder = new ViewHolder();
			holder.dayText=(TextView) convertView.findViewById(R.id.currentDay);
			holder.rewardText=(TextView) convertView.findViewById(R.id.rewardContent);
			holder.signedIcon=(ImageView) convertView.findViewById(R.id.signed);
			holder.checkedIcon=(ImageView) convertView.findViewById(R.id.checked);
			holder.topLine=(ImageView) convertView.findViewById(R.id.topLine);
			holder.bottomLine=(ImageView) convertView.findViewById(R.id.bottomLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The connecting lines are hidden above the first row and below position 6, so the strip's
		// ends have no dangling line.
		holder.topLine.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
		holder.bottomLine.setVisibility(position==6?View.INVISIBLE:View.VISIBLE);
		holder.dayText.setText(""+(position+1));
		// An even name selects the 积分 label and an odd one 金币, followed by the value; e.g. name 3
		// with value 50 gives "金币 50".
		String strReward=(datas.get(position).getName()%2==0?"积分":"金币")+" "+datas.get(position).getValue();
		holder.rewardText.setText(strReward);
		holder.signedIcon.setImageResource(position>=currentDay?R.drawable.icon_metal_unsigned:R.drawable.icon_metal_signed);
		holder.checkedIcon.setImageResource(position>=currentDay?R.drawable.icon_days_unchecked:R.drawable.icon_days_checked);
		return convertView;
	}
	
	public final class ViewHolder {
		TextView dayText;
		TextView rewardText;
		ImageView signedIcon;
		ImageView checkedIcon;
		ImageView topLine;
		ImageView bottomLine;
	}
	
	/**
	 * Returns the live list; after adding to it the caller must notify the adapter for the rows to
	 * appear.
	 */
	public List<MyNameValuePair> getDatas() {
		return datas;
	}
	
	public void refreshItemView(int currentDay){
		this.currentDay=currentDay;
		this.notifyDataSetChanged();
	}
}

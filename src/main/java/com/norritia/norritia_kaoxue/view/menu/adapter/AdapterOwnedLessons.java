/*
 * Shows a list of Type2Data entries, each row with the entry's name, a progress line taken from
 * its LastCourseDTO and a round icon loaded through ImageLoader. getCount, getItem and getView
 * read only the datas list, which callers replace through setDatas. A click listener that reads an
 * int[] tag of {position, record id} passes the matching entry and id to the ContinueCallback
 * given to the constructor.
 */
package com.norritia.norritia_kaoxue.view.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.lesson.LastCourseDTO;
import com.norritia.norritia_kaoxue.entity.server.lesson.Type2Data;
import com.norritia.norritia_kaoxue.view.component.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterOwnedLessons extends ArrayAdapter {
	private LayoutInflater mInflater;
	private List<Type2Data> datas=new ArrayList<Type2Data>();
	private ContinueCallback continueCallBack;
	
	public AdapterOwnedLessons(Context context, int resource, ContinueCallback continueCallBack) {
		super(context, resource);
		mInflater = LayoutInflater.from(context);
		this.continueCallBack=continueCallBack;
	}
	
	public AdapterOwnedLessons(Context context, ContinueCallback continueCallBack) {
		super(context, 0);
		mInflater = LayoutInflater.from(context);
		this.continueCallBack=continueCallBack;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}
	
	@Override
	public Type2Data getItem(int position) {
		return datas.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and then recycled; the ViewHolder kept as the view's tag saves
		// repeating the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_owned_lesson, null,true);
			holder = new ViewHolder();
			holder.continueButton=(TextView) convertView.findViewById(R.id.btnContinue);
			holder.nameText=(TextView) convertView.findViewById(R.id.txtName);
			holder.progressText=(TextView) convertView.findViewById(R.id.txtProgress);
			holder.headImage=(CircleImageView) convertView.findViewById(R.id.imgHead);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Type2Data data=datas.get(position);
		holder.nameText.setText(data.getName());
		int[] tags=new int[2];
		tags[0]=position;
		tags[1]=-1;
		// Falls back to the placeholder when there is no last course; a reading record wins over a
		// normal one, and a normal one shows both names joined, e.g. "Unit 1" and "Lesson 2" give
		// "Unit 1 > Lesson 2".
		String strPeg="暂无记录";
		LastCourseDTO dto=data.getLastCourseDto();
		if(dto!=null){
			if(dto.getReadDto()!=null){
				strPeg=dto.getReadDto().getTitle();
				tags[1]=dto.getReadDto().getReadId().intValue();
			}else if(dto.getNormalDto()!=null){
				strPeg=dto.getNormalDto().getType4Name()+" > "+dto.getNormalDto().getType5Name();
			}
		}
		holder.progressText.setText(strPeg);
		ImageLoader.getInstance().loadImage(new ImageLoader.ImageRequest(data.getIconUrl1(),holder.headImage));
		return convertView;
	}
	
	public final class ViewHolder {
		TextView nameText;
		TextView progressText;
		TextView continueButton;
		CircleImageView headImage;
	}
	
	public List<Type2Data> getDatas() {
		return datas;
	}
	
	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show up here after
	 * notifyDataSetChanged.
	 */
	public void setDatas(List<Type2Data> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	/**
	 * The position is not used; every row is redrawn.
	 */
	public void refreshItemView(int position){
		this.notifyDataSetChanged();
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A tag that is absent or not of length 2, or a missing callback, is ignored; an id of
			// -1 reaches the callback as -1L.
			if(v.getTag()!=null){
				int[] tags=(int[]) v.getTag();
				if(tags.length==2&&continueCallBack!=null){
					continueCallBack.onContinue(datas.get(tags[0]), (long) tags[1]);
				}
			}
		}
	};
	
	public interface ContinueCallback{
		public void onContinue(Type2Data value,Long id);
	}
}

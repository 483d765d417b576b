/*
 * Binds RankItem entries to the rows of a ranking list. The rows come from a private list that
 * getCount, getItem and getView read, and callers fill it through getDatas; these overrides never
 * read the ArrayAdapter base's own list. getView reuses each row's child views through a
 * ViewHolder kept in the view tag and hides every optional widget. It then picks one of two
 * layouts by rank: a medal image, white background and the first head/name/score set for ranks 1
 * to 3, or a grey numbered row with the second set for every other rank. The VIP level sets the
 * name colour and one badge, and type 1 items can also show an invite count.
 */
package com.norritia.norritia_kaoxue.view.ranklist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.view.component.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterPersonalRanklist extends ArrayAdapter<RankItem> {

	/**
	 * Built once from the constructor's context and used to inflate each new row.
	 */
	private LayoutInflater mInflater;

	/**
	 * Caches a row's child views so a recycled row skips findViewById; the fields ending in 1
	 * belong to the top-three layout and those ending in 2 to the numbered layout.
	 */
	public final class ViewHolder {
		private CircleImageView head1Image;
		private CircleImageView head2Image;
		private TextView numberText;
		private ImageView numberImage;
		private TextView name1Text;
		private TextView name2Text;
		private TextView tipText;
		private TextView inviteNoText;
		private TextView score1Text;
		private TextView score2Text;
		private ImageView vipImage;
		private ImageView svipImage;
	}

	/**
	 * Backing list for every read in this adapter; changes made through getDatas show on the next
	 * getCount or getView, but adding to it does not by itself notify the ListView.
	 */
	private List<RankItem> datas = new ArrayList<RankItem>();

	public AdapterPersonalRanklist(Context context) {
		super(context, 0);
		this.mInflater = LayoutInflater.from(context);
	}

	public AdapterPersonalRanklist(Context context, int resource) {
		super(context, resource);
		this.mInflater = LayoutInflater.from(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return datas.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	@Override
	public RankItem getItem(int position) {
		// No range check beyond ArrayList's own, so the position must lie in 0..size-1.
		return datas.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The position is the id, so ids do not stay with an item when the list changes.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// stored in the tag; otherwise the tag already holds the holder made on this path.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_personal_ranklist, null, true);
			holder = new ViewHolder();
			// 得到各个控件的对象
			holder.head1Image = (CircleImageView) convertView.findViewById(R.id.imgHead1);
			holder.head2Image = (CircleImageView) convertView.findViewById(R.id.imgHead2);
			holder.numberText = (TextView) convertView.findViewById(R.id.txtNo);
			holder.numberImage = (ImageView) convertView.findViewById(R.id.imgNo);
			holder.name1Text = (TextView) convertView.findViewById(R.id.txtName1);
			holder.name2Text = (TextView) convertView.findViewById(R.id.txtName2);
			holder.tipText = (TextView) convertView.findViewById(R.id.txtTip);
			holder.inviteNoText = (TextView) convertView.findViewById(R.id.txtInviteNo);
			holder.score1Text = (TextView) convertView.findViewById(R.id.txtScore1);
			holder.score2Text = (TextView) convertView.findViewById(R.id.txtScore2);
			holder.vipImage = (ImageView) convertView.findViewById(R.id.imgVip);
			holder.svipImage = (ImageView) convertView.findViewById(R.id.imgSVip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RankItem data = datas.get(position);

		// Reset before binding, because a recycled row still carries the visibility it had for the
		// item it last showed.
		holder.numberText.setVisibility(View.INVISIBLE);
		holder.numberImage.setVisibility(View.INVISIBLE);
		holder.head1Image.setVisibility(View.GONE);
		holder.head2Image.setVisibility(View.GONE);
		holder.score1Text.setVisibility(View.GONE);
		holder.score2Text.setVisibility(View.GONE);
		holder.name1Text.setVisibility(View.GONE);
		holder.name2Text.setVisibility(View.GONE);
		holder.vipImage.setVisibility(View.GONE);
		holder.tipText.setVisibility(View.GONE);
		holder.inviteNoText.setVisibility(View.GONE);
		CircleImageView headImage = holder.head2Image;
		TextView nameText = holder.name2Text;
		TextView scoreText = holder.score2Text;
		// headImage, nameText and scoreText default to the numbered variant's views, so a null
		// rank still shows the head, name and score.
		if (data.getRank() != null) {
			// Example: rank 2 takes this branch and gets the second medal, a white background and
			// the first name/score set; rank 7 or rank 0 goes to the else branch.
			if (data.getRank() > 0 && data.getRank() < 4) {
				switch (data.getRank()) {
				case 1:
					holder.numberImage.setImageResource(R.drawable.icon_ranklist_no1);
					break;
				case 2:
					holder.numberImage.setImageResource(R.drawable.icon_ranklist_no2);
					break;
				case 3:
					holder.numberImage.setImageResource(R.drawable.icon_ranklist_no3);
					break;
				default:
					break;
				}
				convertView.findViewById(R.id.rlRanklistItem).setBackgroundColor(Color.WHITE);
				holder.numberImage.setVisibility(View.VISIBLE);
				headImage = holder.head1Image;
				nameText = holder.name1Text;
				scoreText = holder.score1Text;
				// svip and fsvip both give a red name with the svip badge, vip gives a red name
				// with the vip badge, and any other level or null keeps the default colour and
				// hides both badges.
				if (data.getVip() != null) {
					if (data.getVip().equals(AppConfig.VipLevel.svip) || data.getVip().equals(AppConfig.VipLevel.fsvip)) {
						holder.name1Text.setTextColor(this.getContext().getResources().getColor(R.color.red));
						holder.svipImage.setVisibility(View.VISIBLE);
						holder.vipImage.setVisibility(View.GONE);
					} else if (data.getVip().equals(AppConfig.VipLevel.vip)) {
						holder.name1Text.setTextColor(this.getContext().getResources().getColor(R.color.red));
						holder.vipImage.setVisibility(View.VISIBLE);
						holder.svipImage.setVisibility(View.GONE);
					} else {
						holder.name1Text.setTextColor(this.getContext().getResources().getColor(R.color.rank_name1_txt));
						holder.vipImage.setVisibility(View.GONE);
						holder.svipImage.setVisibility(View.GONE);
					}
				} else {
					holder.name1Text.setTextColor(this.getContext().getResources().getColor(R.color.rank_name1_txt));
					holder.vipImage.setVisibility(View.GONE);
					holder.svipImage.setVisibility(View.GONE);
				}

				// Only items of type 1 can show the tip and count; a null invite count leaves both
				// hidden, as set by the reset above.
				if (data.getType() == 1 && data.getInviteNum() != null) {
					holder.tipText.setVisibility(View.VISIBLE);
					holder.inviteNoText.setVisibility(View.VISIBLE);
					holder.inviteNoText.setText(data.getInviteNum().toString());
				}
			} else {
				// Ranks of 0 or less and ranks above 3 share this grey numbered row.
				convertView.findViewById(R.id.rlRanklistItem).setBackgroundColor(0xFFF7F7F7);
				holder.numberText.setVisibility(View.VISIBLE);
				headImage = holder.head2Image;
				nameText = holder.name2Text;
				scoreText = holder.score2Text;
				// A rank of 0 or below shows the no-ranking string instead of a number; for
				// example, -1 shows that string and 12 shows "12".
				if (data.getRank() <= 0) {
					holder.numberText.setText(R.string.noRanking);
				} else {
					holder.numberText.setText(data.getRank().toString());
				}

				if (data.getVip() != null) {
					if (data.getVip().equals(AppConfig.VipLevel.svip) || data.getVip().equals(AppConfig.VipLevel.fsvip)) {
						holder.name2Text.setTextColor(this.getContext().getResources().getColor(R.color.red));
						holder.svipImage.setVisibility(View.VISIBLE);
						holder.vipImage.setVisibility(View.GONE);
					} else if (data.getVip().equals(AppConfig.VipLevel.vip)) {
						holder.name2Text.setTextColor(this.getContext().getResources().getColor(R.color.red));
						holder.vipImage.setVisibility(View.VISIBLE);
						holder.svipImage.setVisibility(View.GONE);
					} else {
						holder.name2Text.setTextColor(this.getContext().getResources().getColor(R.color.rank_name2_txt));
						holder.vipImage.setVisibility(View.GONE);
						holder.svipImage.setVisibility(View.GONE);
					}
				} else {
					holder.name2Text.setTextColor(this.getContext().getResources().getColor(R.color.rank_name2_txt));
					holder.vipImage.setVisibility(View.GONE);
					holder.svipImage.setVisibility(View.GONE);
				}

				if (data.getType() == 1 && data.getInviteNum() != null) {
					holder.tipText.setVisibility(View.VISIBLE);
					holder.inviteNoText.setVisibility(View.VISIBLE);
					holder.inviteNoText.setText(data.getInviteNum().toString());
				}
			}
		}
		// Only positive ranks are written here, so a rank of 0 or less keeps the "no ranking"
		// text.
		if (data.getRank() != null && data.getRank() > 0) {
			holder.numberText.setText(data.getRank().toString());
		}
		// Whichever set was chosen above is made visible here; the other set stays hidden from the
		// reset.
		headImage.setVisibility(View.VISIBLE);
		scoreText.setVisibility(View.VISIBLE);
		nameText.setVisibility(View.VISIBLE);
		// A null or empty name, or a null score, leaves the text the view already holds.
		if (!TextUtils.isEmpty(data.getName())) {
			nameText.setText(data.getName().toString());
		}
		if (data.getScore() != null) {
			scoreText.setText(data.getScore().toString());
		}
		// The loader is asked only when the URL is non-empty; otherwise the image is cleared,
		// since the view may come from a recycled row.
		if (!TextUtils.isEmpty(data.getHeadUrl())) {
			ImageLoader.getInstance().displayImage(new ImageLoader.ImageRequest(data.getHeadUrl(), headImage));
		} else {
			headImage.clear();
		}
		return convertView;
	}

	/**
	 * @return the datas
	 */
	public List<RankItem> getDatas() {
		// Returns the live backing list, not a copy, and callers fill or clear it directly.
		return datas;
	}
}

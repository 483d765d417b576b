/*
 * Binds last week's ranking entries to a list row layout, choosing between two sets of head, name
 * and score views by rank. Callers fill the list returned by getDatas(), which getCount, getItem
 * and getView all read, so ArrayAdapter's own storage goes unused. getView reuses rows through a
 * ViewHolder stored as the row's tag and hides the optional pieces on every bind. It then shows
 * only what the entry needs: ranks 1 to 3 get a medal image and the first view set, and other
 * ranks get a text number and the second set.
 */
package com.norritia.norritia_kaoxue.view.rewards.adapter;

import android.content.Context;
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
import com.norritia.norritia_kaoxue.entity.server.group.LastWeekDedicateData;
import com.norritia.norritia_kaoxue.view.component.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterRewardsLastweekRank extends ArrayAdapter<LastWeekDedicateData> {

	/**
	 * Backing list for every count, item and row lookup; the super constructors are given no
	 * objects, so add() on the ArrayAdapter would not reach this list.
	 */
	private List<LastWeekDedicateData> datas = new ArrayList<LastWeekDedicateData>();
	private LayoutInflater mInflater;

	public AdapterRewardsLastweekRank(Context context) {
		super(context, 0);
		mInflater = LayoutInflater.from(context);
	}

	public AdapterRewardsLastweekRank(Context context, int resource) {
		super(context, resource);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public LastWeekDedicateData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay with an entry when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is built once per inflated row and recovered from the tag on reuse, so the
		// twelve findViewById lookups run only for new rows.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_personal_ranklist, null, true);

			holder = new ViewHolder();
			holder.head1Image = (CircleImageView) convertView.findViewById(R.id.imgHead1);
			holder.head2Image = (CircleImageView) convertView.findViewById(R.id.imgHead2);
			holder.rankNoText = (TextView) convertView.findViewById(R.id.txtNo);
			holder.rankNoImage = (ImageView) convertView.findViewById(R.id.imgNo);
			holder.name1Text = (TextView) convertView.findViewById(R.id.txtName1);
			holder.name2Text = (TextView) convertView.findViewById(R.id.txtName2);
			holder.score1Text = (TextView) convertView.findViewById(R.id.txtScore1);
			holder.score2Text = (TextView) convertView.findViewById(R.id.txtScore2);
			holder.tipText = (TextView) convertView.findViewById(R.id.txtTip);
			holder.inviteNoText = (TextView) convertView.findViewById(R.id.txtInviteNo);
			holder.vipImage = (ImageView) convertView.findViewById(R.id.imgVip);
			holder.svipImage = (ImageView) convertView.findViewById(R.id.imgSVip);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		LastWeekDedicateData data = datas.get(position);

		// A recycled row may still show another entry's rank, so these views are hidden before
		// every bind; the vip badges and name colors are not reset here but are set inside the
		// rank branches.
		holder.rankNoText.setVisibility(View.INVISIBLE);
		holder.rankNoImage.setVisibility(View.INVISIBLE);
		holder.head1Image.setVisibility(View.GONE);
		holder.head2Image.setVisibility(View.GONE);
		holder.score1Text.setVisibility(View.GONE);
		holder.score2Text.setVisibility(View.GONE);
		holder.name1Text.setVisibility(View.GONE);
		holder.name2Text.setVisibility(View.GONE);
		holder.tipText.setVisibility(View.GONE);
		holder.inviteNoText.setVisibility(View.GONE);

		TextView nameT = holder.name2Text;
		CircleImageView headC = holder.head2Image;
		TextView scoreT = holder.score2Text;

		// nameT, headC and scoreT default to the numbered variant's views, so an item without a
		// rank number still shows its head, name and score.
		if (data.getNo() != null) {

			// Ranks 1 to 3 use the medal layout, e.g. rank 2 sets icon_ranklist_no2, a white
			// background and the first head, name and score views; any other rank, such as 0 or 7,
			// falls to the else branch.
			if (data.getNo() > 0 && data.getNo() < 4) {
				switch (data.getNo()) {
				case 1:
					holder.rankNoImage.setImageResource(R.drawable.icon_ranklist_no1);
					break;
				case 2:
					holder.rankNoImage.setImageResource(R.drawable.icon_ranklist_no2);
					break;
				case 3:
					holder.rankNoImage.setImageResource(R.drawable.icon_ranklist_no3);
					break;
				}
				// The background view is looked up by id on each bind because the holder does not
				// keep it.
				convertView.findViewById(R.id.rlRanklistItem).setBackgroundColor(0xFFFFFFFF);
				holder.rankNoImage.setVisibility(View.VISIBLE);
				nameT = holder.name1Text;
				headC = holder.head1Image;
				scoreT = holder.score1Text;

				if (data.getVip() != null) {
					// Both svip and fsvip show the same svip badge; only these and vip turn the
					// name red.
					if (data.getVip().equals(AppConfig.VipLevel.svip) || data.getVip().equals(AppConfig.VipLevel.fsvip)) {
						holder.name1Text.setTextColor(getContext().getResources().getColor(R.color.red));
						holder.svipImage.setVisibility(View.VISIBLE);
						holder.vipImage.setVisibility(View.GONE);
					} else if (data.getVip().equals(AppConfig.VipLevel.vip)) {
						holder.name1Text.setTextColor(getContext().getResources().getColor(R.color.red));
						holder.vipImage.setVisibility(View.VISIBLE);
						holder.svipImage.setVisibility(View.GONE);
					} else {
						holder.name1Text.setTextColor(getContext().getResources().getColor(R.color.rank_name1_txt));
						holder.vipImage.setVisibility(View.GONE);
						holder.svipImage.setVisibility(View.GONE);
					}
				} else {
					holder.name1Text.setTextColor(getContext().getResources().getColor(R.color.rank_name1_txt));
					holder.vipImage.setVisibility(View.GONE);
					holder.svipImage.setVisibility(View.GONE);
				}
			} else {
				convertView.findViewById(R.id.rlRanklistItem).setBackgroundColor(0xFFF7F7F7);
				holder.rankNoText.setVisibility(View.VISIBLE);
				nameT = holder.name2Text;
				headC = holder.head2Image;
				scoreT = holder.score2Text;

				// A rank of 0 or below shows the noRanking string instead of a number, e.g. 7
				// shows "7" and 0 shows the string.
				if (data.getNo() <= 0) {
					holder.rankNoText.setText(R.string.noRanking);
				} else {
					holder.rankNoText.setText(data.getNo().toString());
				}

				if (data.getVip() != null) {
					if (data.getVip().equals(AppConfig.VipLevel.svip) || data.getVip().equals(AppConfig.VipLevel.fsvip)) {
						holder.name2Text.setTextColor(getContext().getResources().getColor(R.color.red));
						holder.vipImage.setVisibility(View.GONE);
						holder.svipImage.setVisibility(View.VISIBLE);
					} else if (data.getVip().equals(AppConfig.VipLevel.vip)) {
						holder.name2Text.setTextColor(getContext().getResources().getColor(R.color.red));
						holder.svipImage.setVisibility(View.GONE);
						holder.vipImage.setVisibility(View.VISIBLE);
					} else {
						holder.name2Text.setTextColor(getContext().getResources().getColor(R.color.rank_name2_txt));
						holder.vipImage.setVisibility(View.GONE);
						holder.svipImage.setVisibility(View.GONE);
					}
				} else {
					holder.name2Text.setTextColor(getContext().getResources().getColor(R.color.rank_name2_txt));
					holder.vipImage.setVisibility(View.GONE);
					holder.svipImage.setVisibility(View.GONE);
				}

			}
		}

		// This runs after the branch above and only writes positive ranks, so the "no ranking"
		// text stays in place for rank 0 and below.
		if (data.getNo() != null && data.getNo() > 0) {
			holder.rankNoText.setText(data.getNo().toString());
		}

		// Only the chosen view set is made visible, so the other set stays hidden by the reset
		// above.
		headC.setVisibility(View.VISIBLE);
		scoreT.setVisibility(View.VISIBLE);
		nameT.setVisibility(View.VISIBLE);

		// Name and score are written only when present; otherwise the view keeps whatever text it
		// already holds.
		if (!TextUtils.isEmpty(data.getName())) {
			nameT.setText(data.getName().toString());
		}

		if (data.getScore() != null) {
			scoreT.setText(data.getScore().toString());
		}

		// Without a URL the head is cleared so that a reused row does not keep a previous entry's
		// image.
		if (!TextUtils.isEmpty(data.getHeadUrl())) {
			ImageLoader.ImageRequest imgRequest = new ImageLoader.ImageRequest(data.getHeadUrl(), headC);
			ImageLoader.getInstance().load(imgRequest);
		} else {
			headC.clear();
		}

		return convertView;
	}

	/**
	 * Caches the views of one row; in each numbered pair, 1 belongs to the medal layout and 2 to
	 * the numbered layout.
	 */
	public final class ViewHolder {
		private CircleImageView head1Image;
		private CircleImageView head2Image;
		private TextView rankNoText;
		private ImageView rankNoImage;
		private TextView name1Text;
		private TextView name2Text;
		private TextView score1Text;
		private TextView score2Text;
		private TextView tipText;
		private TextView inviteNoText;
		private ImageView vipImage;
		private ImageView svipImage;
	}

	/**
	 * Returns the live backing list rather than a copy, so changes to it show up on the next
	 * getCount and getView.
	 */
	public List<LastWeekDedicateData> getDatas() {
		return datas;
	}

}

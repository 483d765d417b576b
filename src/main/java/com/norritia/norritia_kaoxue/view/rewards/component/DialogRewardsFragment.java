/*
 * Shows a scholarship dialog with the class reward, last week's class rank, the personal reward
 * and an info text, all read from the ImageLoader cache when the view is created. The info text
 * comes from a template passed to the constructor. applyRewardsInfo fills in the first class's
 * WeChat number, strips the "&" markers and turns each marked part into a span that copies it to
 * the clipboard. Close and submit clicks go to the RewardsDialogListener; with the no-argument
 * constructor there is no listener and no template, so clicks do nothing and the info text stays
 * as inflated.
 */
package com.norritia.norritia_kaoxue.view.rewards.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.group.ClassData;
import com.norritia.norritia_kaoxue.entity.server.group.MyGroupListResult;
import com.norritia.norritia_kaoxue.entity.server.user.RewardsData;
import com.norritia.norritia_kaoxue.support.utils.ClipboardUtils;

/**
 * 奖学金信息对话框
 * 
 */
public class DialogRewardsFragment extends DialogFragment implements View.OnClickListener {

	private RewardsDialogListener listener;
	private ImageView closeButton;
	private TextView classScholarshipText;
	private TextView rankText;
	private TextView scholarshipText;
	private FrameLayout submitLayout;
	private TextView rewardsInfoText;
	private String infoTemplate;

	public DialogRewardsFragment() {

	}

	/**
	 * The style is set here so that it is in place before onCreateDialog reads getTheme(); with
	 * DialogAllScreenTheme neither the top nor the bottom branch matches, so the window sits at
	 * CENTER|LEFT.
	 */
	@SuppressLint("ValidFragment")
	public DialogRewardsFragment(RewardsDialogListener listener, String infoTemplate) {
		this.listener = listener;

		setCancelable(true);

		this.infoTemplate = infoTemplate;

		setStyle(STYLE_NO_TITLE, R.style.DialogAllScreenTheme);
	}

	/**
	 * isAdded() stops a second call from adding the same fragment twice; commitAllowingStateLoss
	 * avoids the exception a plain commit throws after the host has saved its state.
	 */
	public void showIfNotAdded(FragmentManager fragmentManager) {
		if (!isAdded()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(this, "dialog");
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_reward, null);
		closeButton = (ImageView) view.findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);

		submitLayout = (FrameLayout) view.findViewById(R.id.flSubmit);
		submitLayout.setOnClickListener(this);

		// 获取打赏信息
		classScholarshipText = (TextView) view.findViewById(R.id.txtClassScholarship);
		RewardsData rewardsData = ImageLoader.getInstance().getCache().getLoginResult().getRewardsData();
		Integer classRewards = rewardsData.getClassRewards();

		String classScholarshipStr = "";
		// A missing class reward shows "￥0" without the label, while e.g. 50 shows the label
		// followed by "￥50".
		if (classRewards != null) {
			classScholarshipStr = "奖学金：  ￥" + classRewards;
		} else {
			classScholarshipStr = "￥0";
		}

		classScholarshipText.setText(classScholarshipStr + "");

		// 获取打赏信息
		rankText = (TextView) view.findViewById(R.id.txtRank);
		int classRanking = rewardsData.getClassRanking();

		String rankStr = "";
		// Rank 0 is treated as no rank and leaves the label without a value.
		if (classRanking != 0) {
			rankStr = "上周班级排名：  " + classRanking;
		} else {
			rankStr = "上周班级排名：  ";
		}

		rankText.setText(rankStr);

		// 获取打赏信息
		scholarshipText = (TextView) view.findViewById(R.id.txtScholarship);

		// The personal reward is printed through doubleValue, so a value of 12 shows as "￥12.0".
		String scholarshipStr = "￥" + rewardsData.getPersonRewards().doubleValue();

		scholarshipText.setText(scholarshipStr);

		rewardsInfoText = (TextView) view.findViewById(R.id.txtRewardsInfo);
		// Scrolling is set first so the text scrolls even without a template; applyRewardsInfo
		// replaces it with LinkMovementMethod, which also scrolls and makes the spans clickable.
		rewardsInfoText.setMovementMethod(ScrollingMovementMethod.getInstance());

		if (infoTemplate != null) {
			applyRewardsInfo(infoTemplate);
		}

		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);

		int gravity = Gravity.CENTER;
		if (getTheme() == R.style.DialogTopToBottomTheme) {
			gravity = Gravity.TOP;
		} else if (getTheme() == R.style.DialogBottomToTopTheme) {
			gravity = Gravity.BOTTOM;
		}

		// The top and bottom themes map to their edge, all others center vertically, and LEFT is
		// added in every case.
		dialog.getWindow().setGravity(gravity | Gravity.LEFT);

		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The width is set in onResume because the dialog's window exists by then.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			switch (v.getId()) {
			case R.id.btnClose:
				listener.onCloseClicked();
				break;

			case R.id.flSubmit:
				listener.onSubmitClicked();
				break;

			default:
				break;
			}
		}
	}

	public interface RewardsDialogListener {

		void onCloseClicked();

		void onSubmitClicked();

	}

	private void applyRewardsInfo(String rewordInfo) {
		int offset = 0;

		// When the first class has a WeChat number, only "xxxx" is replaced, so its surrounding
		// "&" markers stay and the number becomes a copy span; otherwise "&xxxx&" is replaced as a
		// whole and no span is made for it.
		MyGroupListResult myGroupListResult = ImageLoader.getInstance().getCache().getMyGroups();
		String rewordInfo1 = "";
		if (myGroupListResult != null && myGroupListResult.getClassInfos() != null
				&& myGroupListResult.getClassInfos().size() > 0
				&& !TextUtils.isEmpty(((ClassData) myGroupListResult.getClassInfos().get(0)).getWechatNo())) {
			rewordInfo1 = rewordInfo.replace("xxxx", ((ClassData) myGroupListResult.getClassInfos().get(0)).getWechatNo());
		} else {
			rewordInfo1 = rewordInfo.replace("&xxxx&", "班长未填写微信");
		}

		String rewordInfo2 = rewordInfo1.replaceAll("&", "");

		// Both strings are parsed as HTML so that positions in the marked text differ from the
		// stripped text only by the removed markers; the cast below relies on Html.fromHtml
		// returning a SpannableStringBuilder.
		Spanned sp1 = Html.fromHtml(rewordInfo1);
		Spanned sp2 = Html.fromHtml(rewordInfo2);

		String rewardStr = sp1.toString();

		// 找到所有的微信号，然后做点击复制
		int messageClickStartIndex = 0;
		// Each earlier pair takes two "&" out of the displayed text. The start index is shifted by
		// two for every pair already handled (offset), and the end by one more for this pair's own
		// opening "&". Example: with "a&bc&d" the first pair runs 1..4, so the span covers 1..3,
		// which is "bc" in "abcd".
		while ((messageClickStartIndex = rewardStr.indexOf("&", messageClickStartIndex)) != -1) {
			int messageClickEndIndex = rewardStr.indexOf("&", messageClickStartIndex + 1);

			if (messageClickEndIndex != -1) {
				// The copied text is cut from the unstripped string between the two markers, so
				// it matches the displayed span.
				WechatCopySpan wechatCopySpan = new WechatCopySpan(rewardStr.substring(messageClickStartIndex + 1,
						messageClickEndIndex));
				((SpannableStringBuilder) sp2).setSpan(wechatCopySpan, messageClickStartIndex - offset,
						messageClickEndIndex - (offset + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				offset += 2;
				messageClickStartIndex = messageClickEndIndex + 1;
			} else {
				// 没有配对的结束符
				break;
			}
		}

		rewardsInfoText.setMovementMethod(LinkMovementMethod.getInstance());
		rewardsInfoText.setText(sp2);
	}

	/**
	 * Copies its text to the clipboard on click and shows a toast; updateDrawState does not call
	 * super, so the span keeps the surrounding text color and has no underline.
	 */
	class WechatCopySpan extends ClickableSpan {

		private String copyText;

		public WechatCopySpan(String copyText) {
			this.copyText = copyText;
		}

		@Override
		public void onClick(View widget) {

			ClipboardUtils.copy(copyText);

			Toast.makeText(getActivity(), R.string.copyWechat, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

}

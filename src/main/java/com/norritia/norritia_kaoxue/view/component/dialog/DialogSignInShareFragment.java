/*
 * Shows a sign-in share dialog with two images. Tapping the share image builds a web-page share
 * from the cached login data, passes it to ShareManager1.shareByWeixin, then reports
 * onSubmit(position). The close image, the back key and any other cancel all report onKeyBack.
 * Callers build it with a callback and show it through showDialog; onCreateDialog positions the
 * window and onResume widens it.
 */
package com.norritia.norritia_kaoxue.view.component.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;
import com.norritia.norritia_kaoxue.entity.server.user.InfoData;
import com.norritia.norritia_kaoxue.support.app.ShareContentWebPage;
import com.norritia.norritia_kaoxue.support.app.ShareManager1;

public class DialogSignInShareFragment extends DialogFragment implements View.OnClickListener {

	private  CallBackDialogConfirm callback;//点击事件监听对象
	/**
	 * Not read by this class; handed back unchanged through onSubmit.
	 */
	private int position;

	private ImageView signInShare;
	private ImageView shareClose;

	/**
	 * Leaves callback null, so onClick and onCancel do nothing.
	 */
	public DialogSignInShareFragment() {
	}

	@SuppressLint("ValidFragment")
	public DialogSignInShareFragment(CallBackDialogConfirm callback,
                                     int position) {
		this.callback = callback;
		this.position = position;
		setCancelable(true);
		// Being cancelable lets the back key or an outside touch reach onCancel.
		setStyle(1 /* STYLE_NO_TITLE */, 0);
	}

	@SuppressLint("ValidFragment")
	public DialogSignInShareFragment(CallBackDialogConfirm callback,
                                     int position, int theme) {
		this.callback = callback;
		this.position = position;
		setCancelable(true);
		setStyle(1 /* STYLE_NO_TITLE */, theme);
	}

	public void showDialog(FragmentManager manager) {
		// isAdded ignores a second call on an instance that is already attached, and
		// commitAllowingStateLoss lets the add go through even after the host has saved its state.
		if (!isAdded()) {
			FragmentTransaction t = manager.beginTransaction();
			t.add(this, "dialog");
			t.commitAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_sign_in_share, null);
		signInShare = (ImageView) view.findViewById(R.id.signInShare);
		signInShare.setOnClickListener(this);
		shareClose = (ImageView) view.findViewById(R.id.shareClose);
		shareClose.setOnClickListener(this);
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		final int theme = getTheme();
		int gravity = Gravity.CENTER;
		// Theme 0 from the two-argument constructor keeps CENTER. Only the two named slide themes
		// move the window to the top or bottom edge, and the result is always ORed with LEFT.
		if (theme == R.style.DialogTopToBottomTheme) {
			gravity = Gravity.TOP;
		} else if (theme == R.style.DialogBottomToTopTheme) {
			gravity = Gravity.BOTTOM;
		}
		dialog.getWindow().setGravity(gravity | Gravity.LEFT);
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, once the dialog window exists, so the window spans the full screen
		// width and wraps its content height.
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {

		if (callback != null) {
			switch (v.getId()) {
			
			case R.id.shareClose:
				callback.onKeyBack();
				break;
			case R.id.signInShare:
				// Sharing starts before the callback is told, and nothing here dismisses the
				// dialog.
				shareSignInToWeixin();
				callback.onSubmit(position);
				break;
			default:
				break;
			}
		}
	}

	private void shareSignInToWeixin(){
		  Long userNo = ImageLoader.getInstance().getCache().getLoginResult().getInfoData().getUserNo();

		//对于积分和金币的判断和获取
		InfoData infoData = ImageLoader.getInstance().getCache().getLoginResult().getInfoData();
		// The index is min(7, day count) - 1. For example, 3 days picks entry 2, while 7 and 10
		// days both pick entry 6, so any run past a week reuses the seventh reward.
		DialogContinuousCheckFragment.MyNameValuePair dailyReward = infoData.getDailyRewards().get(Math.min(7, infoData.getContinuousLoginDayNum())-1);

		// For example, 3 days and a reward with value 10 and name 4 turn XXX1 into "3" and XXX2
		// into "10积分"; an odd name would give "金币" instead.
		String replaceTitleContentStr = AppConfig.SIGN_IN_SHARE_TITLE.replace("XXX1", infoData.getContinuousLoginDayNum()+"")
				.replace("XXX2", dailyReward.getValue()+"" + (dailyReward.getName() % 2 == 0 ? "积分" : "金币"));
		// The user number becomes the last path segment of the share URL.
		ShareContentWebPage share = new ShareContentWebPage(replaceTitleContentStr, AppConfig.SIGN_IN_SHARE_CONTENT, AppConfig.SIGN_IN_SHARE_URL+"/"+userNo,
				AppConfig.SIGN_IN_SHARE_PICTURE);
		ShareManager1.getInstance(getActivity()).shareByWeixin(share,1);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (callback != null) {
			// This is the same report the close image sends, so callers see one outcome for both
			// ways out.
			callback.onKeyBack();
		}
	}

	public interface CallBackDialogConfirm {

		public void onSubmit(int position);

		public void onKeyBack();
	}
}

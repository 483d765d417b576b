/*
 * Shows a dialog with an English title, a Chinese title and three clickable frames. Each frame's
 * click goes to onBtn1, onBtn2 or onBtn3 of the callback, and any cancel goes to onKeyBack. The
 * constructor stores the titles and onCreateView writes them into the views. Window gravity
 * follows the theme in onCreateDialog, and onResume sets the full width.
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
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;

public class DialogUnlock3BtnFragment extends DialogFragment implements View.OnClickListener {

	private TextView txtDialogTitleEn;
	private TextView txtDialogTitleCn;

	private String titleStrEn;
	private String titleStrCn;

	private Unlock3BtnCallBackDialogConfirm callback;// 点击事件监听对象

	/**
	 * With this constructor the titles and callback stay null, so clicks and cancels reach no one.
	 */
	public DialogUnlock3BtnFragment() {
	}

	// 构造函数

	@SuppressLint("ValidFragment")
	public DialogUnlock3BtnFragment(Unlock3BtnCallBackDialogConfirm callback, String titleStrEn, String titleStrCn) {
		// The titles are only stored here and appear once onCreateView runs. Theme 0 gives a
		// centred window.
		this.callback = callback;
		this.titleStrEn = titleStrEn;
		this.titleStrCn = titleStrCn;

		setCancelable(true);
		setStyle(1 /* STYLE_NO_TITLE */, 0);
	}

	// 构造函数，风格定制
	@SuppressLint("ValidFragment")
	public DialogUnlock3BtnFragment(Unlock3BtnCallBackDialogConfirm callback, String titleStrEn, String titleStrCn, int theme) {
		this.callback = callback;
		this.titleStrEn = titleStrEn;
		this.titleStrCn = titleStrCn;

		setCancelable(true);
		setStyle(1 /* STYLE_NO_TITLE */, theme);
	}

	public void showDialog(FragmentManager manager) {
		// A second call on an instance that is already added is ignored, so the same fragment is
		// never added twice.
		if (!isAdded()) {
			FragmentTransaction t = manager.beginTransaction();
			t.add(this, "dialog");
			t.commitAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_unlock_3btn, null);
		txtDialogTitleEn = (TextView) view.findViewById(R.id.txtDialogTitleEn);
		txtDialogTitleEn.setText(titleStrEn);

		txtDialogTitleCn = (TextView) view.findViewById(R.id.txtDialogTitleCn);
		txtDialogTitleCn.setText(titleStrCn);

		view.findViewById(R.id.flBtn1).setOnClickListener(this);

		view.findViewById(R.id.flBtn2).setOnClickListener(this);

		view.findViewById(R.id.flBtn3).setOnClickListener(this);

		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		final int theme = getTheme();
		int gravity = Gravity.CENTER;
		// Only the two slide themes change gravity. Every other theme stays CENTER, and the result
		// is combined with LEFT.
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
		// Applied on each resume, so the window keeps full width and wraps its height.
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {

		// The dialog stays open after a button click, because nothing here dismisses it.
		if (callback != null) {
			switch (v.getId()) {
				case R.id.flBtn1:
					callback.onBtn1();
					break;
				case R.id.flBtn2:
					callback.onBtn2();
					break;
				case R.id.flBtn3:
					callback.onBtn3();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// A back press or an outside touch, allowed by setCancelable(true), ends up here.
		if (callback != null) {
			callback.onKeyBack();
		}
	}

	/**
	 * Offers three button actions plus back, and passes no position argument, unlike the other
	 * dialogs here.
	 */
	public interface Unlock3BtnCallBackDialogConfirm {
		public void onKeyBack();

		public void onBtn1();

		public void onBtn2();

		public void onBtn3();

	}
}

/*
 * Dialog with English and Chinese titles and three buttons, each mapped to its own callback
 * method; back or an outside touch calls onKeyBack. The caller picks the theme and must dismiss
 * the dialog, since no button closes it.
 */
package com.norritia.norritia_kaoxue.view.component.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;

/**
 * Leaving a lesson: go on, start again or quit; back or outside touch maps to onKeyBack.
 */
public class DialogConfirm3BtnFragment extends DialogFragment implements View.OnClickListener {

	private CallBackDialogConfirm callback;
	private String titleStrEn;
	private String titleStrCn;

	/**
	 * Used when the system recreates the fragment.
	 */
	public DialogConfirm3BtnFragment() {
	}

	@SuppressLint("ValidFragment")
	public DialogConfirm3BtnFragment(CallBackDialogConfirm callback, String titleStrEn, String titleStrCn, int theme) {
		this.callback = callback;
		this.titleStrEn = titleStrEn;
		this.titleStrCn = titleStrCn;
		// theme goes straight to setStyle; 0 lets DialogFragment choose a default.
		setStyle(STYLE_NO_TITLE, theme);
	}

	public void showDialog(FragmentManager manager) {
		if (!isAdded()) {
			// Added only once; commitAllowingStateLoss lets it show even after the state was
			// saved.
			manager.beginTransaction().add(this, "dialog").commitAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_confirm_3btn, container, false);
		((TextView) view.findViewById(R.id.txtDialogTitleEn)).setText(titleStrEn);
		((TextView) view.findViewById(R.id.txtDialogTitleCn)).setText(titleStrCn);
		view.findViewById(R.id.flBtn1).setOnClickListener(this);
		view.findViewById(R.id.flBtn2).setOnClickListener(this);
		view.findViewById(R.id.flBtn3).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Without a callback no button does anything.
		if (callback == null) {
			return;
		}
		int id = v.getId();
		// flBtn1, flBtn2 and flBtn3 map to onBtn1, onBtn2 and onBtn3; other ids are ignored.
		if (id == R.id.flBtn1) {
			callback.onBtn1();
		} else if (id == R.id.flBtn2) {
			callback.onBtn2();
		} else if (id == R.id.flBtn3) {
			callback.onBtn3();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// super.onCancel runs first, then the callback hears of the back key or outside touch.
		super.onCancel(dialog);
		if (callback != null) {
			callback.onKeyBack();
		}
	}

	public interface CallBackDialogConfirm {
		void onBtn1();

		void onBtn2();

		void onBtn3();

		void onKeyBack();
	}
}

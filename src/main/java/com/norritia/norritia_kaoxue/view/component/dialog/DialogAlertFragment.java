/*
 * Alert with an English and a Chinese title and one OK button. Tapping OK hands the stored dialog
 * type to the callback; back or an outside touch calls onKeyBack. OK does not close the dialog by
 * itself, so the callback has to dismiss it.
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
 * A message with one OK button; the dialog type is handed back through onSubmit.
 */
public class DialogAlertFragment extends DialogFragment implements View.OnClickListener {

	private CallBackDialogConfirm callback;
	private String titleStrEn;
	private String titleStrCn;
	private int dialogType;

	/**
	 * Used when the system recreates the fragment.
	 */
	public DialogAlertFragment() {
	}

	@SuppressLint("ValidFragment")
	public DialogAlertFragment(CallBackDialogConfirm callback, String titleStrEn, String titleStrCn, int dialogType) {
		this.callback = callback;
		this.titleStrEn = titleStrEn;
		this.titleStrCn = titleStrCn;
		this.dialogType = dialogType;
		// Theme 0 lets DialogFragment choose its default theme.
		setStyle(STYLE_NO_TITLE, 0);
	}

	public void showDialog(FragmentManager manager) {
		if (!isAdded()) {
			// Added only once; commitAllowingStateLoss allows showing after the state was saved.
			manager.beginTransaction().add(this, "dialog").commitAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_alert, container, false);
		((TextView) view.findViewById(R.id.txtDialogTitleEn)).setText(titleStrEn);
		((TextView) view.findViewById(R.id.txtDialogTitleCn)).setText(titleStrCn);
		view.findViewById(R.id.flDialogSubmit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			// One callback can serve several alerts by switching on dialogType.
			callback.onSubmit(dialogType);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs on back or an outside touch, never on the OK button.
		super.onCancel(dialog);
		if (callback != null) {
			callback.onKeyBack();
		}
	}

	public interface CallBackDialogConfirm {
		void onSubmit(int dialogType);

		void onKeyBack();
	}
}

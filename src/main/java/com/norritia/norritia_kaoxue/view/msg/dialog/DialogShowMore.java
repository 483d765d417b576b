/*
 * Shows one notice's title and content in the shared alert layout as a title-less dialog fragment.
 * setNoticeData must be called before the view is created, or both texts come out empty. The
 * "more" button dismisses the dialog and opens the notice page, while the submit button only
 * dismisses it.
 */
package com.norritia.norritia_kaoxue.view.msg.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.msg.NoticeData;
import com.norritia.norritia_kaoxue.view.msg.AtyNotice;

/**
 * A system notice in full; its "more" opens the notice page (AtyNotice).
 */
public class DialogShowMore extends DialogFragment {

	/**
	 * Kept only in a field and not in fragment arguments, so a dialog the system re-creates
	 * through the empty constructor shows empty texts.
	 */
	private NoticeData noticeData;

	public DialogShowMore() {
		setStyle(STYLE_NO_TITLE, 0);
	}

	public void setNoticeData(NoticeData noticeData) {
		this.noticeData = noticeData;
	}

	public void showDialog(FragmentManager manager) {
		// Skips the add when the dialog is already attached, so repeated calls don't add it twice;
		// commitAllowingStateLoss lets it show even after the host has saved its state.
		if (!isAdded())
			manager.beginTransaction().add(this, "notice").commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_alert, container, false);
		((TextView) view.findViewById(R.id.txtDialogTitleEn)).setText(noticeData != null ? noticeData.getTitle() : "");
		((TextView) view.findViewById(R.id.txtDialogTitleCn)).setText(noticeData != null ? noticeData.getContent() : "");
		view.findViewById(R.id.flDialogMore).setVisibility(View.VISIBLE);
		view.findViewById(R.id.flDialogMore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				startActivity(new Intent(getActivity(), AtyNotice.class));
			}
		});
		view.findViewById(R.id.flDialogSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}
}

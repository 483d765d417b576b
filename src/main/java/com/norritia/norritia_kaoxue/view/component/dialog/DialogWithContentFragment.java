/*
 * Collects a message and a WeChat number: the constructor keeps the title and tip, onCreateView
 * shows them and keeps both edit boxes, and onClick reads the boxes and passes the trimmed texts
 * to notice.
 */
package com.norritia.norritia_kaoxue.view.component.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;

/**
 * A title, a tip, a message box and a WeChat number box; submit hands both texts on.
 */
public class DialogWithContentFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Null after framework re-creation, since only the constructor sets it; the submit click then
	 * does nothing.
	 */
	private CallBackDialogWithContent callback;
	private String title;
	private String tip;
	/**
	 * Set in onCreateView; onClick can rely on them because the submit button exists only once the
	 * view is built.
	 */
	private EditText contentEdit;
	private EditText wxNoEdit;

	public DialogWithContentFragment() {
	}

	@SuppressLint("ValidFragment")
	public DialogWithContentFragment(CallBackDialogWithContent callback, String title, String tip) {
		this.callback = callback;
		this.title = title;
		this.tip = tip;
		setStyle(STYLE_NO_TITLE, 0);
	}

	public void showDialog(FragmentManager manager) {
		if (!isAdded()) {
			manager.beginTransaction().add(this, "dialog").commitAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_with_content, container, false);
		((TextView) view.findViewById(R.id.txtDialogTitle)).setText(title);
		((TextView) view.findViewById(R.id.txtDialogTip)).setText(tip);
		contentEdit = (EditText) view.findViewById(R.id.etContent);
		wxNoEdit = (EditText) view.findViewById(R.id.etWxNo);
		view.findViewById(R.id.btnSubmit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			// Both texts are trimmed, so "  abc " arrives as "abc" and a blank box as an empty
			// string; nothing checks for empty input, and the dialog stays open after notice.
			callback.notice(contentEdit.getText().toString().trim(), wxNoEdit.getText().toString().trim());
		}
	}

	public interface CallBackDialogWithContent {
		void notice(String content, String wxNo);
	}
}

/*
 * Dialog with an input box prefilled with the given WeChat number, plus submit and cancel buttons.
 * Submit returns the trimmed text with the taskId given at construction, and any other button
 * calls cancel. Neither button closes the dialog, so the callback must dismiss it. Subclasses
 * change the title text by overriding getHintRes.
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
 * Answers a request to join a class: the text typed (prefilled with the class's WeChat number)
 * goes back through submit with the task id.
 */
public class DialogApplyWithJoinClassFragment extends DialogFragment implements View.OnClickListener {

	private CallBackDialogConfirmWithWeChatNo callback;
	private String text;
	private int taskId;
	private EditText contentEdit;

	public DialogApplyWithJoinClassFragment() {
	}

	/**
	 * taskId is only stored and passed back, so the caller can tell several requests apart.
	 */
	@SuppressLint("ValidFragment")
	public DialogApplyWithJoinClassFragment(CallBackDialogConfirmWithWeChatNo callback, String wechatNo, int taskId) {
		this.callback = callback;
		this.text = wechatNo;
		this.taskId = taskId;
		setStyle(STYLE_NO_TITLE, 0);
	}

	public void showDialog(FragmentManager manager) {
		if (!isAdded()) {
			manager.beginTransaction().add(this, "dialog").commitAllowingStateLoss();
		}
	}

	/** Hint of the input box. */
	protected int getHintRes() {
		return R.string.applyWechatNoHint;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_apply_join_class, container, false);
		((TextView) view.findViewById(R.id.txtDialogTitle)).setText(getHintRes());
		contentEdit = (EditText) view.findViewById(R.id.etContent);
		contentEdit.setText(text);
		view.findViewById(R.id.btnSubmit).setOnClickListener(this);
		view.findViewById(R.id.btnCancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Without a callback both buttons do nothing.
		if (callback == null) {
			return;
		}
		if (v.getId() == R.id.btnSubmit) {
			callback.submit(taskId, contentEdit.getText().toString().trim());
		} else {
			callback.cancel();
		}
	}

	public interface CallBackDialogConfirmWithWeChatNo {
		void submit(int taskId, String text);

		void cancel();
	}
}

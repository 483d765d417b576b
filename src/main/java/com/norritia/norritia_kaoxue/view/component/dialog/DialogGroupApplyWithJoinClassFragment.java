/*
 * Reuses the join-class apply dialog for a group answer, changing only the input hint and passing
 * null for the parent's second constructor argument.
 */
package com.norritia.norritia_kaoxue.view.component.dialog;

import android.annotation.SuppressLint;

import com.norritia.norritia_kaoxue.R;

/**
 * Answers all join requests at once: the text typed is a remark, not a WeChat number.
 */
public class DialogGroupApplyWithJoinClassFragment extends DialogApplyWithJoinClassFragment {

	public DialogGroupApplyWithJoinClassFragment() {
	}

	@SuppressLint("ValidFragment")
	public DialogGroupApplyWithJoinClassFragment(CallBackDialogConfirmWithWeChatNo callback, int taskId) {
		super(callback, null, taskId);
	}

	@Override
	protected int getHintRes() {
		return R.string.applyRemarkHint;
	}

	/**
	 * Adds nothing to the parent callback; it gives callers a type named after this dialog.
	 */
	public interface CallBackDialogConfirmWithWeChatNo extends DialogApplyWithJoinClassFragment.CallBackDialogConfirmWithWeChatNo {
	}
}

/*
 * Gives the unlock dialog a second name: every constructor hands its arguments unchanged to
 * DialogUnlockFragment, and CallBackDialogConfirm adds nothing to UnlockCallBackDialogConfirm, so
 * all behaviour comes from the parent.
 */
package com.norritia.norritia_kaoxue.view.component.dialog;

import android.annotation.SuppressLint;

/**
 * Confirm or cancel dialog with English and Chinese titles: the unlock dialog under the name
 * its other callers use.
 */
public class DialogConfirmFragment extends DialogUnlockFragment {

	/**
	 * Empty constructor the fragment framework uses when it re-creates the dialog; an instance
	 * made this way passes nothing to the parent.
	 */
	public DialogConfirmFragment() {
	}

	@SuppressLint("ValidFragment")
	public DialogConfirmFragment(CallBackDialogConfirm callback, String titleStrEn, String titleStrCn, int position) {
		super(callback, titleStrEn, titleStrCn, position);
	}

	@SuppressLint("ValidFragment")
	public DialogConfirmFragment(CallBackDialogConfirm callback, String titleStrEn, String titleStrCn, int position, int theme) {
		super(callback, titleStrEn, titleStrCn, position, theme);
	}

	@SuppressLint("ValidFragment")
	public DialogConfirmFragment(CallBackDialogConfirm callback, String titleStrEn, String titleStrCn, int position, String btnStrSubmit, String btnStrExit) {
		super(callback, titleStrEn, titleStrCn, position, btnStrSubmit, btnStrExit);
	}

	public interface CallBackDialogConfirm extends UnlockCallBackDialogConfirm {
	}
}

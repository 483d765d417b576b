/*
 * Creates the spinner-only dialog and shows it in one step. Back does not dismiss it, so the
 * caller must dismiss the returned dialog.
 */
package com.zenreren.auth.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求过程中显示的加载框
 */
public class LoadingDialog extends Dialog {
	private LoadingDialog(Context context) {
		super(context);
		setContentView(new ProgressBar(context));
		setCancelable(false);
	}

	public static LoadingDialog create(Context context) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.show();
		return dialog;
	}
}

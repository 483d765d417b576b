/*
 * Shows the loading layout as a dialog: showDialog queues its add and remembers the manager,
 * onResumeFragments can run that queue at once, and hideDialog removes the dialog whether or not
 * the add has run yet.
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

import com.norritia.norritia_kaoxue.R;

/**
 * Loading indicator as a dialog; a cancelable one tells its host through hideLoading.
 */
public class DialogLoadingFragment extends DialogFragment {

	private ICallbackDialog callback;
	private FragmentManager manager;

	public DialogLoadingFragment() {
	}

	@SuppressLint("ValidFragment")
	public DialogLoadingFragment(boolean cancelable, ICallbackDialog callback) {
		this.callback = callback;
		// When not cancelable, back and outside touches leave the dialog open and onCancel never
		// reaches the callback.
		setCancelable(cancelable);
		setStyle(STYLE_NO_TITLE, 0);
	}

	public void showDialog(FragmentManager manager) {
		this.manager = manager;
		if (!isAdded()) {
			manager.beginTransaction().add(this, "loading").commitAllowingStateLoss();
		}
	}

	/** Called once the host has resumed: shows the dialog at once rather than on the next pass. */
	public void onResumeFragments() {
		if (manager != null && !manager.isDestroyed()) {
			manager.executePendingTransactions();
		}
	}

	public void hideDialog() {
		if (isAdded()) {
			// While the add is still queued, isAdded is false; a remove committed after it on the
			// same manager undoes it, so a hide right after a show still works. Without a prior
			// showDialog call, manager is null and nothing happens.
			dismissAllowingStateLoss();
		} else if (manager != null) {
			manager.beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_loading, container, false);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (callback != null) {
			callback.hideLoading();
		}
	}

	public interface ICallbackDialog {
		void hideLoading();
	}
}

/*
 * Three-way leave dialog: showDialog adds the fragment, onCreateView wires the three buttons to
 * onClick, and each click or a back/outside cancel becomes one call on the callback. Nothing here
 * dismisses the dialog, so the callback has to close it.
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
 * Asks whether to save the changes before leaving: save, don't save or cancel.
 */
public class DialogConfirmSaveFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Set only by the constructor and kept in no Bundle, so it is null after the framework
	 * re-creates the fragment; every use checks for that.
	 */
	private CallBackDialogConfirmSave callback;

	public DialogConfirmSaveFragment() {
	}

	@SuppressLint("ValidFragment")
	public DialogConfirmSaveFragment(CallBackDialogConfirmSave callback) {
		this.callback = callback;
		setStyle(STYLE_NO_TITLE, 0);
	}

	public void showDialog(FragmentManager manager) {
		// The isAdded check keeps a second call from adding the same instance twice;
		// commitAllowingStateLoss lets the add go through even after the host has saved its state.
		if (!isAdded()) {
			manager.beginTransaction().add(this, "dialog").commitAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_confirm_save, container, false);
		view.findViewById(R.id.btnSave).setOnClickListener(this);
		view.findViewById(R.id.btnNoSave).setOnClickListener(this);
		view.findViewById(R.id.btnCancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (callback == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.btnSave) {
			callback.save();
		} else if (id == R.id.btnNoSave) {
			callback.noSave();
		} else {
			callback.cancel();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// A back press or a touch outside also reports cancel, so cancel can be reached two ways.
		if (callback != null) {
			callback.cancel();
		}
	}

	public interface CallBackDialogConfirmSave {
		void save();

		void noSave();

		void cancel();
	}
}

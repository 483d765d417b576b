/*
 * Shows a full-screen translucent dialog with a tip and one button. The caller's CallbackHomeMask
 * decides how closing works; without one, the button dismisses the dialog. Tip and button text
 * survive recreation through the saved state, but the callback does not.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;

/**
 * A guide shown once over a screen: a dark mask with a tip and a button that closes it.
 */
public class BaseShadowMask extends DialogFragment {

	private CallbackHomeMask callback;
	private String tip;
	private String btnText;

	/**
	 * Used when the system recreates the fragment; the texts then come from the saved state in
	 * onCreate.
	 */
	public BaseShadowMask() {
	}

	@SuppressLint("ValidFragment")
	public BaseShadowMask(CallbackHomeMask callback, ViewGroup parent, String tip, String btnText) {
		this.callback = callback;
		this.tip = tip;
		this.btnText = btnText;
		// Back and outside touches cannot close it; only the button can.
		setCancelable(false);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
	}

	public void show(FragmentManager manager) {
		if (!isAdded()) {
			// Added only once; commitAllowingStateLoss lets it show even after the activity has
			// saved its state.
			manager.beginTransaction().add(this, "mask").commitAllowingStateLoss();
		}
	}

	public void hide(FragmentManager manager) {
		if (isAdded()) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// savedInstanceState is non-null only on recreation, where the no-argument constructor
		// left tip and btnText null.
		if (savedInstanceState != null) {
			tip = savedInstanceState.getString("tip");
			btnText = savedInstanceState.getString("btnText");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tip", tip);
		outState.putString("btnText", btnText);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_shadow_mask, container, false);
		((TextView) view.findViewById(R.id.txtMaskTip)).setText(tip);
		TextView btn = (TextView) view.findViewById(R.id.btnMaskClose);
		btn.setText(btnText);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After recreation callback is null, so the button closes the dialog itself.
				if (callback != null) {
					callback.close();
				} else {
					dismissAllowingStateLoss();
				}
			}
		});
		return view;
	}

	public interface CallbackHomeMask {
		void close();
	}
}

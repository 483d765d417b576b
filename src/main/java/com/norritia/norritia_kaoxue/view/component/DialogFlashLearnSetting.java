/*
 * Shows a settings dialog for flash learning: two switches turn the feature and a sub-option on or
 * off, and a collapsible list picks a frequency stored as a read index of 0, 1 or 2. Current
 * values are read from the shared settings object, and each change is written back at once.
 * Switching the main option calls onStart or onStop on the caller's callback, and the close button
 * or a cancel calls onCancel. Showing, window gravity and full-width sizing work as in the word
 * dialog.
 */
package com.norritia.norritia_kaoxue.view.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.config.AppConfig;

/**
 * 闪学设置对话框
 */
public class DialogFlashLearnSetting extends DialogFragment
		implements View.OnClickListener,
		ComponentMultiSwitchfl.onSelectedListener {

	/**
	 * type is the saved read index captured at construction, and it chooses which frequency label
	 * is shown first.
	 */
	private int position, type = 0;
	private CallBackTipStudy callback;

	public interface CallBackTipStudy {
		public void onStart();

		public void onStop();

		public void onCancel();
	}

	private ComponentMultiSwitchfl ms1, ms2;
	private ImageView btnClose;
	private TextView flTime, flFrequency;
	private TextView txt1, txt2, txt3;
	private RelativeLayout rl, rl1;
	private LinearLayout timeList;

	public DialogFlashLearnSetting() {
	}

	@SuppressLint("ValidFragment")
	public DialogFlashLearnSetting(CallBackTipStudy callback, int position) {
		this.callback = callback;
		this.position = position;
		this.setCancelable(true);
		// Read only once here, so a change saved elsewhere before the view is built is not
		// reflected; an instance made by the empty constructor keeps type 0 and has no callback.
		this.type = ImageLoader.getInstance().getSettings().getReadIndex();
		this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	/**
	 * 显示自定义对话框
	 *
	 * @param fragmentManager
	 */
	public void showDialog(FragmentManager fragmentManager) {
		// The isAdded check prevents a second add of the same instance, and the state-loss commit
		// allows showing after the host has saved state.
		if (!this.isAdded()) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(this, "dialog");
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Centred unless one of the two slide themes is set, in which case it is pinned to the top
		// or bottom, with LEFT combined in.
		int windowSet = Gravity.CENTER;
		if (getTheme() == R.style.DialogTopToBottomTheme) {
			windowSet = Gravity.TOP;
		} else if (getTheme() == R.style.DialogBottomToTopTheme) {
			windowSet = Gravity.BOTTOM;
		}
		Window dlgWindow = dialog.getWindow();
		dlgWindow.setGravity(windowSet | Gravity.LEFT);
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 设置对话框大小
		Dialog dlg = this.getDialog();
		// Full width with wrapped height, reapplied on every resume.
		Window dlgWindow = dlg.getWindow();
		dlgWindow.setLayout(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_flash_learn_setting, null);
		ms1 = (ComponentMultiSwitchfl) view.findViewById(R.id.ms1);
		ms1.setOnSelectedListener(this);
		ms2 = (ComponentMultiSwitchfl) view.findViewById(R.id.ms2);
		ms2.setOnSelectedListener(this);
		btnClose = (ImageView) view.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(this);
		flTime = (TextView) view.findViewById(R.id.flTime);
		flFrequency = (TextView) view.findViewById(R.id.flFrequency);
		txt1 = (TextView) view.findViewById(R.id.txt1);
		txt2 = (TextView) view.findViewById(R.id.txt2);
		txt3 = (TextView) view.findViewById(R.id.txt3);
		rl = (RelativeLayout) view.findViewById(R.id.rl);
		rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
		timeList = (LinearLayout) view.findViewById(R.id.timeList);

		txt1.setOnClickListener(this);
		txt2.setOnClickListener(this);
		txt3.setOnClickListener(this);
		rl.setOnClickListener(this);
		rl1.setOnClickListener(this);

		// The frequency label copies the text of the matching option row, so the wording lives
		// only in the layout; an index outside 0 to 2 leaves the layout's default text.
		switch (type) {
			case 0:
				flFrequency.setText(txt1.getText().toString());
				break;
			case 1:
				flFrequency.setText(txt2.getText().toString());
				break;
			case 2:
				flFrequency.setText(txt3.getText().toString());
				break;
		}

		// Switch position 0 stands for on and 1 for off, the same mapping onSelected uses when it
		// saves a change.
		if (ImageLoader.getInstance().getSettings().getFlashLearnSwitch() == AppConfig.ToggleState.on) {
			ms1.setVal(0);
		} else {
			ms1.setVal(1);
		}

		if (ImageLoader.getInstance().getSettings().getFlashLearnSubSwitch() == AppConfig.ToggleState.on) {
			ms2.setVal(0);
		} else {
			ms2.setVal(1);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		// With no callback, every click is ignored, including option picks and opening the list.
		if (callback == null)return;
		switch (v.getId()) {
			case R.id.txt1:
				// Picking an option collapses the list, updates the label and saves the index
				// straight away; clicking rl1 reopens the list.
				timeList.setVisibility(View.GONE);
				flFrequency.setText(txt1.getText().toString());
				ImageLoader.getInstance().getSettings().setReadIndex(0);
				break;
			case R.id.rl1:
				timeList.setVisibility(View.VISIBLE);
				break;
			case R.id.txt3:
				timeList.setVisibility(View.GONE);
				flFrequency.setText(txt3.getText().toString());
				ImageLoader.getInstance().getSettings().setReadIndex(2);
				break;
			case R.id.txt2:
				timeList.setVisibility(View.GONE);
				flFrequency.setText(txt2.getText().toString());
				ImageLoader.getInstance().getSettings().setReadIndex(1);
				break;
			case R.id.btnClose:
				// Close does not dismiss the dialog itself; it only calls onCancel on the
				// callback.
				callback.onCancel();
				break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A user cancel reports through the same onCancel as the close button, so the callback
		// sees one event for either path.
		super.onCancel(dialog);
		if (callback != null) {
			callback.onCancel();
		}
	}

	@Override
	public void onSelected(View view, int position) {
		// Each switch choice is saved to settings first; only the main switch also notifies the
		// callback, with onStart for position 0 and onStop for 1. Any other position or view id
		// changes nothing.
		switch (view.getId()) {
			case R.id.ms1:
				switch (position) {
					case 0:
						ImageLoader.getInstance().getSettings().setFlashLearnSwitch(AppConfig.ToggleState.on);
						if (callback != null) {
							callback.onStart();
						}
						break;
					case 1:
						ImageLoader.getInstance().getSettings().setFlashLearnSwitch(AppConfig.ToggleState.off);
						if (callback != null) {
							callback.onStop();
						}
						break;
				}
				break;
			case R.id.ms2:
				switch (position) {
					case 0:
						ImageLoader.getInstance().getSettings().setFlashLearnSubSwitch(AppConfig.ToggleState.on);
						break;
					case 1:
						ImageLoader.getInstance().getSettings().setFlashLearnSubSwitch(AppConfig.ToggleState.off);
						break;
				}
				break;
		}
	}
}

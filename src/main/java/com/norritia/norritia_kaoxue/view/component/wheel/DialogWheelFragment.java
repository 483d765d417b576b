/*
 * onCreateView shows only the first wheel of the shared layout, fills it with items and selects
 * current; submit reads the wheel's value back into items and hands it over with the index given
 * to the constructor.
 */
package com.norritia.norritia_kaoxue.view.component.wheel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;

/**
 * One-wheel picker over a list of choices; submit hands back the caller's index with the chosen
 * text.
 */
public class DialogWheelFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Opaque to this class: it is only handed back unchanged in submit, so one callback can tell
	 * several pickers apart.
	 */
	private int index;
	private CallBackDialogWheel callback;
	private String title;
	private String[] items;
	private String current;
	private NumberPicker wheel;

	public DialogWheelFragment() {
	}

	@SuppressLint("ValidFragment")
	public DialogWheelFragment(int index, CallBackDialogWheel callback, String title, String[] items, String current) {
		this.index = index;
		this.callback = callback;
		this.title = title;
		this.items = items;
		this.current = current;
		setStyle(STYLE_NO_TITLE, 0);
	}

	public void showDialog(FragmentManager manager) {
		if (!isAdded())
			manager.beginTransaction().add(this, "wheel").commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_wheel, container, false);
		((TextView) view.findViewById(R.id.txtWheelTitle)).setText(title);
		wheel = (NumberPicker) view.findViewById(R.id.npWheel1);
		view.findViewById(R.id.npWheel2).setVisibility(View.GONE);
		view.findViewById(R.id.npWheel3).setVisibility(View.GONE);
		// With null or empty items the wheel is left unset, and submit then reports cancel
		// instead.
		if (items != null && items.length > 0) {
			wheel.setDisplayedValues(items);
			wheel.setMinValue(0);
			wheel.setMaxValue(items.length - 1);
			// The last item equal to current is selected; if none matches, or current is null, the
			// picker keeps its starting value.
			for (int i = 0; i < items.length; i++)
				if (items[i].equals(current))
					wheel.setValue(i);
		}
		view.findViewById(R.id.btnWheelSubmit).setOnClickListener(this);
		view.findViewById(R.id.btnWheelCancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (callback == null)
			return;
		// A press on anything but the submit button, including cancel, calls cancel; the dialog
		// itself is not dismissed here.
		if (v.getId() == R.id.btnWheelSubmit && items != null && items.length > 0)
			callback.submit(index, items[wheel.getValue()]);
		else
			callback.cancel();
	}

	public interface CallBackDialogWheel {
		void submit(int index, String content);

		void cancel();
	}
}

/*
 * Shows a confirm dialog with English and Chinese titles, a submit frame and a cancel frame.
 * Submit reports onSubmit(position), the cancel frame reports onCancel, and the back key or an
 * outside touch reports onKeyBack, so the two ways out stay distinct. One constructor also takes
 * button labels, which replace the layout's text only when non-empty. Show the dialog with
 * showDialog; gravity comes from the theme, and onResume sets the full width.
 */
package com.norritia.norritia_kaoxue.view.component.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;

public class DialogUnlockFragment extends DialogFragment implements View.OnClickListener {

	private TextView txtDialogTitleEn;// 英文Title
	private TextView txtDialogTitleCn;// 中文Title

	private String titleStrEn;
	private String titleStrCn;
	/**
	 * Stays null unless the six-argument constructor is used; otherwise it replaces the submit
	 * label.
	 */
	private String btnStrSubmit;
	private String btnStrExit;

	/**
	 * Returned as-is in onSubmit; the interface notes that 0 may be passed when unused.
	 */
	private int position;

	private FrameLayout flDialogSubmit;

	private FrameLayout flDialogCancel;

	private UnlockCallBackDialogConfirm callback;// 点击事件监听对象

	// 默认构造函数必须有

	public DialogUnlockFragment() {
	}

	// 构造参数
	@SuppressLint("ValidFragment")
	public DialogUnlockFragment(UnlockCallBackDialogConfirm callback, String titleStrEn, String titleStrCn, int position) {
		this.callback = callback;
		this.titleStrEn = titleStrEn;
		this.titleStrCn = titleStrCn;
		this.position = position;

		setCancelable(true);
		setStyle(1 /* STYLE_NO_TITLE */, 0);
	}

	// 构造参数，附带风格
	@SuppressLint("ValidFragment")
	public DialogUnlockFragment(UnlockCallBackDialogConfirm callback, String titleStrEn, String titleStrCn, int position, int theme) {
		// The theme given here drives the gravity picked in onCreateDialog.
		this.callback = callback;
		this.titleStrEn = titleStrEn;
		this.titleStrCn = titleStrCn;
		this.position = position;

		setCancelable(true);
		setStyle(1 /* STYLE_NO_TITLE */, theme);
	}

	/**
	 * Takes no theme argument, so the theme stays 0 and the window is centred.
	 */
	@SuppressLint("ValidFragment")
	public DialogUnlockFragment(UnlockCallBackDialogConfirm callback, String titleStrEn, String titleStrCn, int position, String btnStrSubmit, String btnStrExit) {
		this.callback = callback;
		this.titleStrEn = titleStrEn;
		this.titleStrCn = titleStrCn;
		this.position = position;
		this.btnStrSubmit = btnStrSubmit;
		this.btnStrExit = btnStrExit;

		setCancelable(true);
		setStyle(1 /* STYLE_NO_TITLE */, 0);
	}

	public void showDialog(FragmentManager manager) {
		// Skips the add when this instance is already attached.
		if (!isAdded()) {
			FragmentTransaction t = manager.beginTransaction();
			t.add(this, "dialog");
			t.commitAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_unlock, null);
		txtDialogTitleEn = (TextView)view.findViewById(R.id.txtDialogTitleEn);
		txtDialogTitleEn.setText(titleStrEn);

		txtDialogTitleCn = (TextView)view.findViewById(R.id.txtDialogTitleCn);
		txtDialogTitleCn.setText(titleStrCn);

		flDialogSubmit = (FrameLayout) view.findViewById(R.id.flDialogSubmit);
        // The label views are looked up inside their frames, while the click listeners go on the
        // frames themselves.
        TextView txtDialogSubmitEn = (TextView) flDialogSubmit.findViewById(R.id.txtDialogSubmitEn);

		flDialogCancel = (FrameLayout) view.findViewById(R.id.flDialogCancel);
        TextView txtDialogCancelEn = (TextView) flDialogCancel.findViewById(R.id.txtDialogCancelEn);

        // Null or empty labels keep the layout's own text, so the four- and five-argument
        // constructors show the default labels.
        if (!TextUtils.isEmpty(btnStrSubmit)) {
            txtDialogSubmitEn.setText(btnStrSubmit);
        }

        if (!TextUtils.isEmpty(btnStrExit)) {
            txtDialogCancelEn.setText(btnStrExit);
        }

		flDialogSubmit.setOnClickListener(this);
		flDialogCancel.setOnClickListener(this);
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		final int theme = getTheme();
		int gravity = Gravity.CENTER;
		// Any other theme, including 0, stays CENTER, and the chosen edge is always ORed with
		// LEFT.
		if (theme == R.style.DialogTopToBottomTheme) {
			gravity = Gravity.TOP;
		} else if (theme == R.style.DialogBottomToTopTheme) {
			gravity = Gravity.BOTTOM;
		}
		dialog.getWindow().setGravity(gravity | Gravity.LEFT);
		return dialog;
	}

	@Override
	public void onResume() {

		super.onResume();
		// Set in onResume, after the window exists, so the width fills the screen on every resume.
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {

		// A null callback, as after the empty constructor, leaves both frames inert. Neither
		// branch dismisses the dialog.
		if (callback != null) {
			switch (v.getId()) {
			case R.id.flDialogCancel:
				callback.onCancel();
				break;
			case R.id.flDialogSubmit:
				callback.onSubmit(position);
				break;
			default:
				break;
			}
		}
	}

	// 返回按键捕获
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// A back press or outside touch reaches onKeyBack, never the onCancel that the cancel
		// frame uses.
		if (callback != null) {
			callback.onKeyBack();
		}
	}

	public interface UnlockCallBackDialogConfirm {
		/**
		 * 确定点击事件监听
		 * 
		 * @param position
		 *            不需要可传0
		 */
		public void onSubmit(int position);

		/**
		 * 取消点击事件监听
		 */
		public void onCancel();

		/**
		 * 返回键事件监听
		 */
		public void onKeyBack();
	}
}

/*
 * Shows a no-title dialog with one word and its translation, plus voice and settings buttons. The
 * caller builds it with a callback and a word, then calls showDialog to add it. onCreateDialog
 * chooses window gravity from the theme, onResume stretches the window to full width, and
 * onCreateView fills the layout from the word. A settings click goes to the callback, a voice
 * click plays the word's sound through the shared media player, and a user cancel reports to the
 * callback.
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
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.user.WordDTO;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;

/**
 * 显示单词及释义的闪学对话框
 */
public class DialogFlashLearn extends DialogFragment
		implements View.OnClickListener{

	private TextView txtTranslate, txtWord, txtNum, txtWordTitle, txtExemple;
	private WordDTO flashLearnData;

	private int position;
	private MediaPlayerMgr.OnCompletionListener onCompletionListener;

	private ImageView btnVoice, btnSetting;
	private FrameLayout flReply;
	private LinearLayout flZan;

	private CallBackTipStudy callback;

	public interface CallBackTipStudy {
		public void onCancel();

		public void onSetting();
	}

	public DialogFlashLearn() {
	}

	/**
	 * Fields are set only by this constructor; a fragment recreated through the empty constructor
	 * has null data and dismisses itself, and the screen shows a new word.
	 */
	@SuppressLint("ValidFragment")
	public DialogFlashLearn(CallBackTipStudy callback, WordDTO data, int position) {
		this.callback = callback;
		this.flashLearnData = data;
		this.position = position;
		this.setCancelable(true);
		this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	/**
	 * 显示自定义对话框
	 * 
	 * @param fragmentManager
	 */
	public void showDialog(FragmentManager fragmentManager) {
		// The isAdded check stops the same instance being added twice if showDialog is called
		// while it is showing; commitAllowingStateLoss lets the add go through even after the host
		// has saved its state.
		if (!this.isAdded()) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(this, "dialog");
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Centred by default; the two slide themes pin the window to the top or bottom edge, and
		// LEFT is combined in for the horizontal axis, so the top theme gives TOP|LEFT.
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
		// Set on each resume so the window spans the full width while its height wraps the
		// content.
		Window dlgWindow = dlg.getWindow();
		dlgWindow.setLayout(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// With no word there is nothing to show, so the dialog removes itself and supplies no
		// view.
		if (flashLearnData == null) {
			dismissAllowingStateLoss();
			return null;
		}
		View view = inflater.inflate(R.layout.dialog_flash_learn, null);
		txtWordTitle = (TextView) view
				.findViewById(R.id.txtWordTitle);
		txtWordTitle.setText(flashLearnData.getWord());
		txtTranslate = (TextView) view
				.findViewById(R.id.txtTranslate);
		txtTranslate.setText(flashLearnData.getTranslation());

		btnVoice = (ImageView) view.findViewById(R.id.btnVoice);
		btnVoice.setOnClickListener(this);
		btnSetting = (ImageView) view.findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		// Without a callback every click is ignored, the voice button included.
		if(callback == null)return;
		switch (v.getId()) {
			case R.id.btnSetting:
				callback.onSetting();
				break;
			case R.id.btnVoice:
				// Plays the sound URL held by the word through the shared player instance.
				MediaPlayerMgr.getInstance().playMp(flashLearnData.getSoundUrl(),
						onCompletionListener);
				break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs when the user cancels the dialog, which is allowed because the constructor made it
		// cancelable; a plain dismiss does not pass through here.
		super.onCancel(dialog);
		if (callback != null) {
			callback.onCancel();
		}
	}
}

/*
 * Keeps the earlier answer from the constructor, shows it in the box, and sends the raw text to
 * the listener when the submit button or the keyboard's action key is pressed.
 */
package com.norritia.norritia_kaoxue.view.fbk.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;

/**
 * Input box for a fill-in-the-blank question, opened on the answer given so far.
 */
public class DialogFKB extends DialogFragment {

	/**
	 * Null opens an empty box.
	 */
	private String answer;
	private OnAnswerEnteredListener listener;
	private EditText input;

	public DialogFKB() {
	}

	@SuppressLint("ValidFragment")
	public DialogFKB(String answer, OnAnswerEnteredListener listener) {
		this.answer = answer;
		this.listener = listener;
		setStyle(STYLE_NO_TITLE, 0);
	}

	public void showDialog(FragmentManager manager) {
		if (!isAdded())
			manager.beginTransaction().add(this, "fkb").commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fkb, container, false);
		input = (EditText) view.findViewById(R.id.etFkbAnswer);
		if (answer != null) {
			input.setText(answer);
			// Moves the cursor after the existing text so typing continues it.
			input.setSelection(answer.length());
		}
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action id counts as submit, and returning true consumes it.
				submit();
				return true;
			}
		});
		view.findViewById(R.id.btnFkbSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		return view;
	}

	private void submit() {
		if (listener != null)
			listener.onAnswerEntered(input.getText().toString());
	}

	public interface OnAnswerEnteredListener {
		void onAnswerEntered(String answer);
	}
}

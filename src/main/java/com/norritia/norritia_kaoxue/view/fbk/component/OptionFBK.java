/*
 * Shows one answer option of a choice question as a row of text plus a status icon, and reports
 * taps on the row to a listener by the option's index. The icon stays hidden until the owning
 * question calls one of the show methods. The selected and unselected states swap only the icon,
 * while correct and wrong also recolor the text.
 */
package com.norritia.norritia_kaoxue.view.fbk.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.fbk.OptionDTO;

public class OptionFBK extends LinearLayout implements View.OnClickListener {

	public interface OnOptionSelectedListener {
		public void onOptionSelected(int optionIndex);
	}

	/**
	 * ARGB ints with full alpha. They are static and not final, so a change affects every option,
	 * and QuestionFBK also reads them to color a typed answer in analyze mode.
	 */
	public static int wrongColor = 0xfff05656;
	public static int correctColor = 0xff2bafa4;

	/**
	 * Position in the question's option list, passed back unchanged on click so the owner can
	 * compare it with the right index.
	 */
	private int optionIndex;
	private OnOptionSelectedListener listener;

	private TextView contentText;
	private ImageView icon;

	public OptionFBK(Context context, OptionDTO optionDto, int optionIndex, OnOptionSelectedListener listener,
			boolean isForAnalyze) {
		super(context);
		this.optionIndex = optionIndex;
		this.listener = listener;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's children to this LinearLayout, so view
		// and this hold the same children.
		View view = inflater.inflate(R.layout.fbk_option_component, this);
		contentText = (TextView) view.findViewById(R.id.txt);
		contentText.setText(optionDto.getContent());
		icon = (ImageView) view.findViewById(R.id.img);
		// INVISIBLE rather than GONE keeps the icon's space, so the text does not shift once an
		// icon is shown.
		icon.setVisibility(View.INVISIBLE);

		// in analyze mode the options are read-only
		if (!isForAnalyze) {
			this.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The listener is not checked for null, so a non-analyze option needs one.
		listener.onOptionSelected(optionIndex);
	}

	public void showSelected() {
		icon.setImageResource(R.drawable.item_answer_selected);
		icon.setVisibility(View.VISIBLE);
	}

	public void showUnselected() {
		icon.setImageResource(R.drawable.item_answer);
		icon.setVisibility(View.VISIBLE);
	}

	/**
	 * The text color set here is never reset by showSelected or showUnselected.
	 */
	public void showCorrect() {
		icon.setImageResource(R.drawable.icon_read_correct);
		contentText.setTextColor(correctColor);
		icon.setVisibility(View.VISIBLE);
	}

	public void showWrong() {
		icon.setImageResource(R.drawable.icon_read_wrong);
		contentText.setTextColor(wrongColor);
		icon.setVisibility(View.VISIBLE);

	}

}

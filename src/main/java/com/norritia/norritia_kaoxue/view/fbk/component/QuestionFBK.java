/*
 * Renders one question from a QuestionDTO, with text between "###" pairs underlined. Type 0 is
 * fill-in-the-blank: a tap opens DialogFKB, and the entered answer is written into the blank. Type
 * 1 builds one OptionFBK per option, and a tap refreshes every option's icon. Either way the
 * choice is written back into the DTO through setUserAnswer and setRight. Analyze mode shows help,
 * takes no input and colors answers as correct or wrong. The dialog field holds the one open
 * dialog so that it can be dismissed.
 */
package com.norritia.norritia_kaoxue.view.fbk.component;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.GlobalApp;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.fbk.OptionDTO;
import com.norritia.norritia_kaoxue.entity.server.fbk.QuestionDTO;
import com.norritia.norritia_kaoxue.view.fbk.dialog.DialogFKB;
import com.norritia.norritia_kaoxue.view.read.ReadPatterns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestionFBK extends LinearLayout {

	/**
	 * Start is inclusive and end exclusive, both offsets into the text after markup is stripped.
	 */
	public class UnderlineSpanRange {
		int start;
		int end;

		public UnderlineSpanRange(int start, int end) {
			super();
			this.start = start;
			this.end = end;
		}

		public int getStart() {
			return start;
		}

		public int getEnd() {
			return end;
		}
	}

	private QuestionDTO question;
	private TextView questionView;
	private TextView helpView;
	private List<OptionFBK> options = new ArrayList<OptionFBK>();
	/**
	 * Stores the answer as the index string, so tapping the third option stores "2". An exception
	 * while updating the DTO is swallowed so the icons still refresh.
	 */
	private OptionFBK.OnOptionSelectedListener optionListener = new OptionFBK.OnOptionSelectedListener() {

		@Override
		public void onOptionSelected(int optionIndex) {
			try {
				question.setRight(optionIndex == question.getRightIndex());
				question.setUserAnswer(optionIndex + "");
			} catch (Exception e) {
			}
			int index = 0;
			Iterator<OptionFBK> it = options.iterator();
			while (it.hasNext()) {
				OptionFBK optionFBK = (OptionFBK) it.next();
				// The post-increment compares first and then advances: with optionIndex 1, row 0
				// shows unselected and row 1 shows selected.
				if (index++ == optionIndex) {
					optionFBK.showSelected();
				} else {
					optionFBK.showUnselected();
				}
			}
		}
	};
	private DialogFKB.OnAnswerEnteredListener dialogListener;
	private DialogFKB dialog;

	public QuestionFBK(Context context, QuestionDTO questionDto, boolean isForAnalyze) {
		super(context);
		question = questionDto;
		// Stores the typed answer and redraws the text with it in the blank. The answer counts as
		// right only if, once trimmed, it equals the first option's content exactly.
		dialogListener = new DialogFKB.OnAnswerEnteredListener() {

			@Override
			public void onAnswerEntered(String answer) {
				try {
					question.setUserAnswer(answer);
					// Called with false, so the answer is drawn in the normal color and the order
					// relative to setRight does not change the result.
					highlightAnswer(false);
					question.setRight(questionDto.getOptionDtos().get(0).getContent().equals(answer.trim()));
				} catch (Exception e) {
				}
				if (dialog != null) {
					dialog.dismiss();
				}
				// Cleared even if the update failed, so the next tap builds a fresh dialog.
				dialog = null;
			}
		};

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.fbk_question_component, this);
		questionView = (TextView) view.findViewById(R.id.txt);
		questionView.setText(applyUnderlines(questionDto.getQuestionText()));
		questionView.setMovementMethod(LinkMovementMethod.getInstance());

		helpView = (TextView) view.findViewById(R.id.txtHelp);
		// Help appears only in analyze mode and only when it is non-empty; otherwise helpView
		// keeps its layout visibility.
		if (isForAnalyze && !TextUtils.isEmpty(questionDto.getHelp())) {
			helpView.setVisibility(View.VISIBLE);
			helpView.setText(questionDto.getHelp());
		}

		switch (questionDto.getType()) {
		case 0:
			// fill-in-the-blank question: tapping the text opens the answer dialog
			if (!isForAnalyze) {
				questionView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showAnswerDialog();
					}
				});
			}
			// Redraws a saved answer into the blank, colored by isRight when in analyze mode.
			if (!TextUtils.isEmpty(questionDto.getUserAnswer())) {
				highlightAnswer(isForAnalyze);
			}
			break;
		case 1:
			// choice question: one option view per option
			int index = 0;
			LinearLayout optionContainer = (LinearLayout) view.findViewById(R.id.ll);

			for (OptionDTO optionDto : questionDto.getOptionDtos()) {
				OptionFBK option = new OptionFBK(context, optionDto, index, optionListener, isForAnalyze);
				// Inserts before the container's last child, so that child stays at the bottom. On
				// an empty container the index is -1, which appends.
				optionContainer.addView(option, optionContainer.getChildCount() - 1);
				options.add(option);

				if (isForAnalyze) {
					// The right option is always marked correct, and the user's pick is marked
					// wrong only when it differs. With right index 2 and user answer "0", option 0
					// shows wrong, option 2 shows correct and option 1 keeps a hidden icon.
					if (questionDto.getRightIndex() == index) {
						option.showCorrect();
					} else {
						if (!("" + questionDto.getRightIndex()).equals(questionDto.getUserAnswer())
								&& ("" + index).equals(questionDto.getUserAnswer())) {
							option.showWrong();
						}
					}
				} else {
					// Restores a previously saved selection, so reopening the question shows the
					// earlier pick.
					if (!TextUtils.isEmpty(questionDto.getUserAnswer()) && ("" + index).equals(questionDto.getUserAnswer())) {
						option.showSelected();
					} else {
						option.showUnselected();
					}
				}

				index++;

			}
			break;

		default:
			break;
		}

	}

	/**
	 * Strips the markup matched by the pattern; text between a pair of "###" markers is underlined.
	 */
	private SpannableStringBuilder applyUnderlines(String questionBody) {
		// Each match of the pattern is dropped from the output, and the text before it is copied
		// over. A "###" match also toggles underlining, and ranges are recorded in output offsets.
		List<UnderlineSpanRange> ranges = new ArrayList<UnderlineSpanRange>();
		StringBuffer sb = new StringBuffer();

		String regex = ReadPatterns.MARKUP_REGEX;
		int contentStart = 0;

		// -1 means no underline is open. An unpaired final "###" leaves it set, and no range is
		// added.
		int underlineStart = -1;

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(questionBody);
		while (m.find()) {
			String group = m.group();
			if ("###".equals(group)) {
				sb.append(questionBody.substring(contentStart, m.start()));

				if (underlineStart == -1) {
					// If the pattern matches "###", then "a###bc###d" opens at 1 here, closes the
					// range (1,3) below and yields "abcd" with "bc" underlined.
					underlineStart = sb.length();
				} else {
					int innerEnd = sb.length();
					ranges.add(new UnderlineSpanRange(underlineStart, innerEnd));
					underlineStart = -1;
				}
				contentStart = m.end();
			} else {
				sb.append(questionBody.substring(contentStart, m.start()));
				contentStart = m.end();
			}
		}

		// Copies the tail after the last match, or the whole body when nothing matched.
		if (questionBody.length() > contentStart) {
			sb.append(questionBody.substring(contentStart));
		}

		SpannableStringBuilder builder = new SpannableStringBuilder(sb.toString());
		for (UnderlineSpanRange range : ranges) {
			int ssStart = range.getStart();
			int ssEnd = range.getEnd();
			builder.setSpan(new UnderlineSpan(), ssStart, ssEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return builder;
	}

	private void showAnswerDialog() {
		// Dismissing first keeps at most one answer dialog open.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new DialogFKB(question.getUserAnswer(), dialogListener);
		// The cast requires the top activity to be a FragmentActivity.
		FragmentActivity currentFa = (FragmentActivity) GlobalApp.getInstance().getTopActivity();
		dialog.showDialog(currentFa.getSupportFragmentManager());
	}

	/**
	 * Replaces the blank (all underscores of the text) with the user's answer and colors it.
	 */
	private void highlightAnswer(boolean isForAnalyze) {
		// Collects one underscore per underscore anywhere in the text, so "I ___ home" gives
		// "___". The replacement then finds it only where that many underscores stand in a row.
		String placeholder = "";
		int index = -1;
		final int normalColor = 0xff333333;
		int color = normalColor;
		if (isForAnalyze) {
			color = question.isRight() ? OptionFBK.correctColor : OptionFBK.wrongColor;
		}

		while ((index = question.getQuestionText().indexOf("_", index + 1)) != -1) {
			placeholder += "_";
		}
		// The answer is wrapped in single underscores, for example "I _go_ home", so the regex
		// below can find it.
		String questionText = question.getQuestionText().replace(placeholder, "_" + question.getUserAnswer() + "_");
		String regex = "_[^_]{1,}_";
		Pattern p = Pattern.compile(regex);
		SpannableStringBuilder builder = applyUnderlines(questionText);
		// Runs on the stripped text, so the match offsets line up with the builder's spans; the
		// colored span includes both underscores.
		Matcher m = p.matcher(builder.toString());
		while (m.find()) {
			builder.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		questionView.setText(builder);
	}
}

/*
 * Builds a read-only review card for a question group, showing the group's text with each blank
 * coloured by whether its answer was right. The constructor inflates the shared layout, adds the
 * question text, and has highlightAnswers colour it according to the group's type code. For type 2
 * it also adds the first question's typed input as a separate line. Last comes the first
 * question's help text in orange. The input line starts teal, and the closing loop turns it red at
 * the first question whose input differs from its right option.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupDTO;
import com.norritia.norritia_kaoxue.support.utils.DensityUtils;
import com.norritia.norritia_kaoxue.view.read.ReadPatterns;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadOverseasSimpleQuestion extends FrameLayout {
    private TextView userInputView;
    private TextView questionView;

    public ReadOverseasSimpleQuestion(Context context, QuestionGroupDTO qgDTO, String userInput) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_read_overseas_question, this);

        // The check icon from the shared layout is hidden and the container is emptied, so only
        // the views built here appear in it.
        view.findViewById(R.id.checkIcon).setVisibility(GONE);
        LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.llContainer);
        containerLayout.removeAllViews();

        questionView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        questionView.setLayoutParams(params);
        questionView.setTextSize(18);
        questionView.setMovementMethod(LinkMovementMethod.getInstance());
        containerLayout.addView(questionView);

        // 显示题干并标注对错
        highlightAnswers(qgDTO);

        // 显示原始输入文本
        if (qgDTO.getType() == 2) {
            // Only type 2 groups get the raw input line, and it shows the first question's input
            // only. It must exist before the loop at the end of the constructor, which may
            // recolour it.
            userInputView = new TextView(context);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            userInputView.setLayoutParams(params);
            userInputView.setTextSize(18);
            userInputView.setTextColor(0xFF5CBCB3);
            userInputView.setText(qgDTO.getQuestions().get(0).getUserInputStr());
            containerLayout.addView(userInputView);
        }

        // 显示反思
        TextView textView = new TextView(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The help text sits 20 dp below the views above it, converted to pixels for the margin.
        params.setMargins(0, DensityUtils.dip2px(getContext(), 20), 0, 0);
        textView.setLayoutParams(params);
        textView.setTextSize(18);
        textView.setTextColor(0xFFFF9C00);
        containerLayout.addView(textView);
        if (qgDTO != null) {
            // Only the first question's help is shown, even when the group holds several
            // questions.
            textView.setText(qgDTO.getQuestions().get(0).getHelp());

            for (QuestionGroupDTO.Question question : qgDTO.getQuestions()) {
                // 根据答案，设置文字颜色
                if (qgDTO.getType() == 2) {
                    // The input counts as right when it equals the content of the option at the
                    // first right index: typed "cat" against a right option "cat" keeps the teal
                    // colour. The first mismatch turns the line red and ends the loop, since one
                    // red mark covers the whole line.
                    QuestionGroupDTO.Option option = question.getOpts().get(question.getRightIndexs().get(0));
                    boolean isRight = option.getContent().equals(question.getUserInputStr());
                    if (!isRight) {
                        userInputView.setTextColor(0xFFff0000);
                        break;
                    }
                }
            }

        }
    }

    /**
     * 按作答结果为题干中的空位着色
     *
     * @param qgDTO 题组
     */
    private void highlightAnswers(QuestionGroupDTO qgDTO) {

        // Blanks found by ReadPatterns.blankPattern are paired in order with the group's
        // questions, so the i-th blank takes the i-th question's result. Blanks beyond the
        // question count stay uncoloured.
        if (!TextUtils.isEmpty(qgDTO.getSimpleQuestion())) {
            SpannableStringBuilder style = new SpannableStringBuilder(qgDTO.getSimpleQuestion());
            Pattern p = Pattern.compile(ReadPatterns.blankPattern);
            Matcher m = p.matcher(qgDTO.getSimpleQuestion());
            for (int i = 0; m.find(); i++) {
                if (qgDTO.getQuestions().size() <= i)
                    break;
                QuestionGroupDTO.Question question = qgDTO.getQuestions().get(i);
                if (qgDTO.getType() == 1) {
                    // For type 1, a question with a single right index leaves its blank
                    // uncoloured. With several right indexes it covers that many consecutive
                    // blanks, comparing each right index with the selected index at the same
                    // position. With two right indexes, the first blank checks position 0, then
                    // the inner find moves to the next blank for position 1.
                    if (question.getRightIndexs().size() <= 1)
                        continue;
                    for (int j = 0; j < question.getRightIndexs().size(); j++) {
                        int resultColor = question.getRightIndexs().get(j) != question.getSelectedIndexs().get(j) ? 0xFFff0000 : 0xFF5CBCB3;
                        style.setSpan(new ForegroundColorSpan(resultColor), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (j < question.getRightIndexs().size() - 1)
                            m.find();
                    }
                } else if (qgDTO.getType() == 3) {
                    // Type 3 compares the one selected index with the first right index: red when
                    // they differ, teal when equal.
                    int resultColor = question.getRightIndexs().get(0) != question.getSelectedIndex() ? 0xFFff0000 : 0xFF5CBCB3;
                    style.setSpan(new ForegroundColorSpan(resultColor), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (qgDTO.getType() == 0) {
                    // Type 0 judges typed text the same way as the input line: it must equal the
                    // content of the option at the first right index.
                    QuestionGroupDTO.Option option = question.getOpts().get(question.getRightIndexs().get(0));
                    boolean isRight = option.getContent().equals(question.getUserInputStr());
                    int resultColor = isRight ? 0xFF5CBCB3 : 0xFFff0000;
                    style.setSpan(new ForegroundColorSpan(resultColor), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Spans were placed at offsets found in the same unmodified simple-question string the
            // builder was made from, so the positions line up.
            questionView.setText(style);
        }

    }

}

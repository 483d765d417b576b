/*
 * Shows a question in review form: its simple-question text, then one ReadSimpleAnswer row per
 * option, and finally the help row. When the simple question is empty the container stays empty.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupDTO;

public class ReadSimpleQuestion extends FrameLayout {

    public ReadSimpleQuestion(Context context, int position, QuestionGroupDTO.Question question) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout rootLayout = (FrameLayout) inflater.inflate(R.layout.item_read_question, this);
        // The container is reached by position, as the first child of the root's first child, so
        // the layout must keep that nesting.
        rootLayout = (FrameLayout) rootLayout.getChildAt(0);
        LinearLayout containerLayout = (LinearLayout) rootLayout.getChildAt(0);
        containerLayout.removeAllViews();
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setTextSize(18);
        textView.setText(question.getSimpleQuestion());
        if (!TextUtils.isEmpty(question.getSimpleQuestion())) {
            containerLayout.addView(textView);
            for (int i = 0; i < question.getOpts().size(); i++) {
                containerLayout.addView(new ReadSimpleAnswer(context, question, i));
            }
            containerLayout.addView(new ReadSimpleAnswer(context, question.getHelp()));
        }
    }
}

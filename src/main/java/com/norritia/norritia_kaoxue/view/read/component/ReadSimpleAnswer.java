/*
 * Builds one row of an answer review: an icon and an option's text, marked correct in green-teal
 * or wrong in red. The question constructor decides the mark from the question's right and
 * selected indexes. The help constructor shows plain orange text with its icon hidden.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupDTO;

public class ReadSimpleAnswer extends LinearLayout {

    public ReadSimpleAnswer(Context context, QuestionGroupDTO.Question question, int index) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout optionView = (LinearLayout) inflater.inflate(R.layout.item_read_answer, this);
        // The inflated layout's first child holds the icon at position 0 and the text at position
        // 1, and the casts rely on that order.
        optionView = (LinearLayout) optionView.getChildAt(0);
        ImageView icon = (ImageView) optionView.getChildAt(0);
        TextView textView = (TextView) optionView.getChildAt(1);
        textView.setTextSize(18);

        // With no options, the row keeps the layout's defaults and shows no text.
        if(question.getOpts().size() != 0 ){
            textView.setText((String)question.getAnswers().get(index));
            // With one right index, the right option is marked correct. The first selected option,
            // if it differs, is marked wrong, and any other option hides its icon.
            if (question.getRightIndexs().size() == 1) {
                if (question.getRightIndexs().get(0) == index) {
                    icon.setImageResource(R.drawable.icon_read_correct);
                    textView.setTextColor(0xFF2BAFA4);
                } else if (question.getSelectedIndexs().size() > 0 && question.getSelectedIndexs().get(0) == index) {
                    icon.setImageResource(R.drawable.icon_read_wrong);
                    textView.setTextColor(0xFFF05656);
                } else
                    icon.setVisibility(INVISIBLE);
            } else {
                // With several right indexes, the checks are run position by position. For right
                // [0,2] and selected [0,1], option 1 matches selected position 1 and ends up
                // wrong, while option 2 matches right position 1 and is marked correct.
                for (int i = 0; i < question.getRightIndexs().size(); i++) {
                    if (question.getRightIndexs().get(i) == index) {
                        icon.setImageResource(R.drawable.icon_read_correct);
                        textView.setTextColor(0xFF2BAFA4);
                        break;
                    } else if (question.getSelectedIndexs().size() > i && question.getSelectedIndexs().get(i) == index) {
                        icon.setImageResource(R.drawable.icon_read_wrong);
                        textView.setTextColor(0xFFF05656);
                        break;
                    }
                }
                for (int i = 0; i < question.getSelectedIndexs().size(); i++) {
                    if (question.getRightIndexs().size() > i) {
                        if (question.getRightIndexs().get(i) == index) {
                            icon.setImageResource(R.drawable.icon_read_correct);
                            textView.setTextColor(0xFF2BAFA4);
                            break;
                        } else if (question.getSelectedIndexs().size() > i && question.getSelectedIndexs().get(i) == index) {
                            icon.setImageResource(R.drawable.icon_read_wrong);
                            textView.setTextColor(0xFFF05656);
                            break;
                        }
                    } else if (question.getSelectedIndexs().size() > i && question.getSelectedIndexs().get(i) == index) {
                        icon.setImageResource(R.drawable.icon_read_wrong);
                        textView.setTextColor(0xFFF05656);
                        break;
                    }
                }
                // A right index always ends with the correct mark.
                for (int i = 0; i < question.getRightIndexs().size(); i++) {
                    if (question.getRightIndexs().get(i) == index) {
                        icon.setImageResource(R.drawable.icon_read_correct);
                        textView.setTextColor(0xFF2BAFA4);
                    }
                }
            }
        }
    }

    /**
     * Help row: the text is orange and the icon is invisible but still takes its space, so the
     * text stays aligned with the answer rows.
     */
    public ReadSimpleAnswer(Context context, String help) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout optionView = (LinearLayout) inflater.inflate(R.layout.item_read_answer, this);
        optionView = (LinearLayout) optionView.getChildAt(0);
        ImageView icon = (ImageView) optionView.getChildAt(0);
        TextView textView = (TextView) optionView.getChildAt(1);
        textView.setTextSize(18);
        textView.setText(help);
        icon.setVisibility(INVISIBLE);
        textView.setTextColor(0xFFff9c00);
    }
}

/*
 * Holds, by itself, the same answer-image click handling as ReadAnswer, without building any
 * views. A click on an answer's index image records answerIndex in the question's selected indexes
 * and swaps the image drawables. With one right answer, the click replaces the previous choice and
 * the listener is told. Otherwise it toggles the answer in or out of the list without notifying
 * the listener.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupDTO;

public class ReadAnswerTest extends LinearLayout implements View.OnClickListener {

    private QuestionGroupDTO.Question question;

    public static String CLOSE_BRACKET = ")";

    private int questionIndex;
    private int answerIndex;

    /** 刷新回调 **/
    private SelectionChangeListener listener;




    protected ReadAnswerTest() {
        super(null);
    }


    @Override
    public void onClick(View v) {
        ImageView imgIndex = (ImageView) v;

        // The view three levels above the image is the one searched by tag for the sibling
        // answers' images.
        LinearLayout parent = (LinearLayout)(imgIndex.getParent().getParent().getParent());

        if (parent != null) {
            //如果是唯一回答
            if (question.getRightIndexs().size() == 1) {
                // The chosen answer being clicked again changes nothing. Otherwise tags
                // questionIndex-0 up to questionIndex-(childCount-2) are reset; for example, four
                // children reset answers 0, 1 and 2.
                if (!(question.getSelectedIndexs().size() > 0 && ((Integer) question.getSelectedIndexs().get(0)).intValue() == answerIndex)) {
                    for (int i = 0; i < parent.getChildCount() - 1; i++) {

                        ImageView otherIv = (ImageView) parent.findViewWithTag(questionIndex + "-" + i);

                        if (otherIv != null) {
                            otherIv.setImageResource(R.drawable.item_answer);
                        }
                    }

                    if(question.getSelectedIndexs().size() > 0) {
                        question.getSelectedIndexs().set(0, answerIndex);
                    } else {
                        question.getSelectedIndexs().add(0, answerIndex);
                    }

                    imgIndex.setImageResource(R.drawable.item_answer_selected);

                    listener.onSelectionChanged();
                }
            } else {
                //如果是多项选择
                if (question.getSelectedIndexs().size() > 0) {
                    for (int i = 0; i < question.getSelectedIndexs().size(); i++) {
                        if (((Integer) question.getSelectedIndexs().get(i)).intValue() == answerIndex) {
                            // Because i is an int, remove(i) drops the entry at position i, not an
                            // entry equal to i.
                            question.getSelectedIndexs().remove(i);
                            imgIndex.setImageResource(R.drawable.item_answer);
                            return;
                        }
                    }

                    question.getSelectedIndexs().add(question.getSelectedIndexs().size(), answerIndex);
                    imgIndex.setImageResource(R.drawable.item_answer_selected);
                } else {
                    question.getSelectedIndexs().add(0, answerIndex);
                    imgIndex.setImageResource(R.drawable.item_answer_selected);
                }
            }
        }


    }

    public interface SelectionChangeListener {
        void onSelectionChanged();
    }

}

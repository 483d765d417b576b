/*
 * Shows one typed answer to a reading-comprehension question: a letter label, a blue answer box
 * pre-filled from the cached read result, and a hidden result icon. The box reports its text
 * through AnswerListener when the Enter key arrives or the soft keyboard's Done action fires. It
 * passes back the set, group and question indices given to the constructor. The cached result must
 * already hold the set and group at those indices, because the constructor reads them without
 * range checks.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupDTO;
import com.norritia.norritia_kaoxue.view.component.EditTextWidthTips;

/**
 * 读力，阅读理解，回答
 *
 */
public class ReadOverseasAnswerEdit extends LinearLayout {

    /**
     * 题目说明TextView
     */
    private TextView titleView;

    /**
     * 答案显示
     */
    private EditTextWidthTips answerEdit;

    /**
     * 答案正误提示
     */
    private ImageView answerIcon;

    /**
     * 铅笔提示
     */
    private ImageView pencilIcon;

    /**
     * 结构：文章组合 + 题目组合 {@link QuestionGroupDTO#getQuestions()} + (选项组合)
     * {@link QuestionGroupDTO.Option} + 答案
     */
    private int setIndex,
            groupIndex,
            questionIndex;

    /**
     * 结构：文章组合 + 题目组合 {@link QuestionGroupDTO#getQuestions()} + (选项组合)
     * {@link QuestionGroupDTO.Option} + 答案
     */
    public interface AnswerListener{
        /**
         * Receives the answer text with the three indices that place it in the cached read result;
         * both the Enter-key handler and the Done action call it.
         */
        public void onAnswerSubmitted(int setIndex,
                                      int groupIndex,
                                      int questionIndex,
                                      String value);
    }

    /**
     * Both input handlers call this without a null check, so it must be supplied.
     */
    private AnswerListener listener;

    public ReadOverseasAnswerEdit(Context context,
                                  int setIndex,
                                  int groupIndex,
                                  int questionIndex,
                                  AnswerListener listener){
        super(context);
        this.listener = listener;
        this.setIndex = setIndex;
        this.groupIndex = groupIndex;
        this.questionIndex = questionIndex;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_read_overseas_answer, this);

        /**
         * 答案标题，ABCD 对应 123
         */
        titleView = (TextView) layout.findViewById(R.id.answerTitle);
        // Turns the zero-based question index into an ASCII capital: index 0 gives 0 + 1 + 64 =
        // 65, which is 'A', and index 2 gives 'C'.
        titleView.setText(((char)((questionIndex + 1) + 64)) + ". ");
        /**
         * 答案编辑
         */
        answerEdit = (EditTextWidthTips) layout.findViewById(R.id.editAnswer);
        /**
         * 答案为蓝色
         */
        answerEdit.setTextColor(0xff489fea);

        // Reads the group from the shared cache; setIndex and groupIndex must be in range or get
        // throws, and the null check below only guards the group itself.
        QuestionGroupDTO questionGroupDTO = ImageLoader.getInstance().getCache().getReadResult().getQuestionGroupsDto().get(setIndex).getQuestionGroupDto()
                .get(groupIndex);

        // Pre-fills the box with any earlier input; once the question list is non-empty,
        // questionIndex must also lie within it.
        if (questionGroupDTO != null && questionGroupDTO.getQuestions().size() > 0)
            answerEdit.setText(questionGroupDTO.getQuestions().get(this.questionIndex).getUserInputStr());

        /**
         * 答案正确提示图标
         */
        answerIcon = (ImageView) layout.findViewById(R.id.answerIcon);
        answerIcon.setVisibility(View.GONE);

        pencilIcon = (ImageView) layout.findViewById(R.id.pencilIcon);

        answerEdit.setHint("type in the  answer");
        answerEdit.setHintTextColor(0x33808080);
        /**
         * 按下软键盘的回车键之后，对软键盘不做操做，让其自己缩回去
         */
        answerEdit.setOnKeyListener(new OnKeyListener() {
            // Only the key code is tested, so the first Enter event, normally the key-down,
            // submits; the listener then removes itself so the matching key-up and later Enter
            // presses do not submit again.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter key
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    listener.onAnswerSubmitted(ReadOverseasAnswerEdit.this.setIndex,
                            ReadOverseasAnswerEdit.this.groupIndex,
                            ReadOverseasAnswerEdit.this.questionIndex,
                            answerEdit.getText().toString());
                    // Remove the listener, don't need to call it again
                    answerEdit.setOnKeyListener(null);
                }
                // Returning false leaves the key to the EditText's default handling.
                return false;
            }
        });

        bindEditorAction();
    }

    private void bindEditorAction() {
        /**
         * 按下软键盘的完成键之后，缩回软键盘
         */
        answerEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done hides the keyboard first, then submits the current text the same way Enter
                // does.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // Submits on every Done, because afterwards only the Enter-key listener is
                    // cleared; clearing it also keeps a later Enter from submitting again.
                    listener.onAnswerSubmitted(ReadOverseasAnswerEdit.this.setIndex,
                            ReadOverseasAnswerEdit.this.groupIndex,
                            ReadOverseasAnswerEdit.this.questionIndex,
                            answerEdit.getText().toString());
                    // Remove the listener, don't need to call it again
                    answerEdit.setOnKeyListener(null);
                }
                // False lets the EditText also run its default handling for the action.
                return false;
            }
        });
    }

    /**
     * Exposes the answer box as a plain EditText.
     */
    public EditText getEditView(){ return answerEdit; }

}

/*
 * Builds one row of a multiple-choice question that holds up to two options, taken from the first
 * question of a cached group and starting at optionStart. Each option turns blue while pressed and
 * black on release, and the release itself fires the click. The click goes to
 * QuestionListener.onOptionClick with the option's absolute index. When optionStart is the last
 * option, the second slot stays invisible and unclickable but keeps its space.
 */
package com.norritia.norritia_kaoxue.view.read.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupDTO;
import com.norritia.norritia_kaoxue.support.utils.StringUtils;

import java.util.List;

/**
 * 读力，阅读理解，选项
 * 答案
 *
 */
public class ReadOverseasAnswerOption extends LinearLayout implements View.OnClickListener{

    /**
     * 显示在组件前的英文字母 A B C D
     */
    private TextView titleView1;

    private TextView titleView2;
    /**
     * 选项
     */
    private TextView optionView1;

    private TextView optionView2;

    /**
     * 结构：文章组合 + 题目组合 {@link QuestionGroupDTO#getQuestions()} + (选项组合)
     * {@link QuestionGroupDTO.Option} + 答案
     */
    private int setIndex,
            groupIndex,
            questionIndex,
            optionStart;

    /**
     * Uses the question view's listener type; onClick calls it without a null check.
     */
    private ReadOverseasQuestionTest.QuestionListener listener;

    /**
     * 外层判断逻辑
     * 因为选择题的控件是动态加载的，所以 View 的事件放在组件中
     * @param context
     */
    public ReadOverseasAnswerOption(Context context,
                                    final int setIndex,
                                    final int groupIndex,
                                    final int questionIndex,
                                    final int optionStart,
                                    ReadOverseasQuestionTest.QuestionListener listener){
        super(context);
        this.listener = listener;
        this.groupIndex = groupIndex;
        this.questionIndex = questionIndex;
        this.setIndex = setIndex;
        this.optionStart = optionStart;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_read_overseas_option, this);

        titleView1 = (TextView) layout.findViewById(R.id.optionTitle1);
        // Both letter labels are hidden, although their text is still set below.
        titleView1.setVisibility(View.GONE);
        titleView2 = (TextView) layout.findViewById(R.id.optionTitle2);
        titleView2.setVisibility(View.GONE);

        optionView1 = (TextView) layout.findViewById(R.id.option1);
        optionView1.setOnClickListener(this);

        optionView2 = (TextView) layout.findViewById(R.id.option2);

        // Options always come from question 0 of the group, whatever questionIndex says; setIndex
        // and groupIndex must be valid in the cache.
        List<QuestionGroupDTO.Option> options = ImageLoader.getInstance().getCache().getReadResult().getQuestionGroupsDto().get(setIndex).getQuestionGroupDto().get
                (groupIndex).getQuestions().get(0).getOpts();
        // Example: with 5 options and optionStart 4, 4 + 1 == 5, so only option 4 shows, and the
        // second slot is INVISIBLE with no click listener.
        if (optionStart + 1 == options.size()){
            optionView2.setVisibility(View.INVISIBLE);
        } else {
            optionView2.setVisibility(View.VISIBLE);
            optionView2.setOnClickListener(this);
        }


        // The upper bound caps the loop at the list size, so an odd option count never reads past
        // the end; optionStart fills the first slot and optionStart + 1 the second.
        for (int index = optionStart; index < Math.min(optionStart + 2, options.size()); index++) {

            if (index == (this.optionStart)){
                // Labels use the one-based position, so option 0 asks StringUtils for letter 1.
                titleView1.setText(StringUtils.getLetterByIndex(index + 1));
                optionView1.setText(options.get(index).getContent());
            } else if (index == (this.optionStart + 1)){
                titleView2.setText(StringUtils.getLetterByIndex(index + 1));
                optionView2.setText(options.get(index).getContent());
            }

        }

        /**
         * 抬起时特殊处理
         */
        bindTouchListener(optionView1);
        // Also bound when the second slot is invisible, but an invisible view receives no touches,
        // so it has no effect there.
        bindTouchListener(optionView2);

    }

    /**
     * 抬起和按下颜色改变
     */
    @SuppressLint("NewApi")
    private void bindTouchListener(final TextView textView) {
        final TextView backView = textView;
        // The listener returns true for every event, so the view's own click handling never runs;
        // the click reaches onClick only through callOnClick on ACTION_UP.
        textView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(final View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    backView.setTextColor(0xff000000);
                    //调用用户单击事件
                    v.callOnClick();

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    backView.setTextColor(0xff489fea);

                }

                return true;
            }

        });
    }

    /**
     * 选项单击事件
     */
    @Override
    public void onClick(View view) {

        // Maps the tapped view's id to an absolute option index: first-slot ids give optionStart
        // and second-slot ids give optionStart + 1, so optionStart 2 reports 2 or 3.
        switch (view.getId()){
            case R.id.optionTitle1:
                listener.onOptionClick(setIndex, groupIndex, questionIndex, optionStart);
                break;
            case R.id.option1:
                listener.onOptionClick(setIndex, groupIndex, questionIndex, optionStart);
                break;
            case R.id.optionTitle2:
                listener.onOptionClick(setIndex, groupIndex, questionIndex, optionStart + 1);
                break;
            case R.id.option2:
                listener.onOptionClick(setIndex, groupIndex, questionIndex, optionStart + 1);
                break;
        }

    }
}

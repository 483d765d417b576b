/*
 * Binds finished mock exam records into rows showing the title, submit time and a round score
 * badge, styled by scoreStatus. Status 0 shows a grey pending label and hides the entry arrow.
 * Statuses 1 and 2 show the score on a badge coloured by its share of the total. When the list is
 * empty, initEmptyView supplies a placeholder whose button calls back into the hosting context
 * through CompletedEmptyClickListener.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.widget.state.ExerciseRecordEmptyView;
import com.ixnevel.corelib.listener.OnViewClickListener;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;
import com.singsound.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 已完成的记录
 */

public class MockRecordsCompletedAdapter extends BaseAdapter<MockExamRecordsEntity> {
    public MockRecordsCompletedAdapter(Context context, List<MockExamRecordsEntity> list) {
        super(context, R.layout.item_records_completed, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, MockExamRecordsEntity item) {
        TextView title = (TextView) holder.getView(R.id.title);
        TextView time = (TextView) holder.getView(R.id.time);
        TextView score = (TextView) holder.getView(R.id.score);
        ImageView enter = (ImageView) holder.getView(R.id.enter);

        title.setText(item.title);
        time.setText(String.valueOf("提交时间：" + item.exaEnddate));

        switch (item.scoreStatus) {
            //评分中
            case 0:
                score.setText("评分中");
                // Both cases set the text size, colours, badge background and arrow visibility, so
                // each of these follows the current item's status.
                score.setTextSize(11);
                title.setTextColor(ContextCompat.getColor(context, R.color.color_000000_20));
                time.setTextColor(ContextCompat.getColor(context, R.color.color_000000_20));
                score.setBackgroundResource(R.drawable.circle_grey_bg);
                score.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                enter.setVisibility(View.INVISIBLE);
                break;
            //已完成
            case 1:
            case 2:
                // score is a string and must parse as a number, because Double.parseDouble below
                // throws NumberFormatException otherwise.
                score.setText(item.score);
                score.setTextSize(14);
                double full = item.totalScore;
                // The thresholds are 85% and 60% of totalScore. With a total of 100, "90" is
                // green, "72" blue and "45" red. A score exactly at a threshold takes the higher
                // colour.
                if (Double.parseDouble(item.score) >= full * 0.85) {
                    score.setBackgroundResource(R.drawable.circle_green_bg);
                } else if (Double.parseDouble(item.score) >= full * 0.6) {
                    score.setBackgroundResource(R.drawable.circle_blue_bg);
                } else {
                    score.setBackgroundResource(R.drawable.circle_red_bg);
                }
                title.setTextColor(ContextCompat.getColor(context, R.color.color_000000_70));
                time.setTextColor(ContextCompat.getColor(context, R.color.color_000000_40));
                score.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                enter.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initEmptyView() {
        // The placeholder uses the same empty icon and test-paper strings as the uncompleted
        // adapter; its button goes through CompletedEmptyClickListener back to onEmptyButtonClick.
        ExerciseRecordEmptyView emptyRecord = new ExerciseRecordEmptyView(context, new android.widget.FrameLayout(context));
        emptyRecord.iconRes = R.drawable.ic_base_empty;
        emptyRecord.title = context.getString(R.string.string_empty_test_paper);
        emptyRecord.buttonText = context.getString(R.string.string_empty_btn_go_test_paper);
        emptyRecord.buttonClickListener = CompletedEmptyClickListener.create(this);
        setEmptyView(emptyRecord.getView());
    }

    static void onEmptyButtonClick(MockRecordsCompletedAdapter adapter, View view) {
        // Only a context that implements OnViewClickListener is notified, with the clicked view
        // and the code 2; with any other context the tap does nothing.
        if (adapter.context instanceof OnViewClickListener) {
            ((OnViewClickListener) adapter.context).onItemClick(view, 2);
        }
    }
}

/*
 * Binds unfinished mock exam records into rows that show only the title and deadline. It also
 * supplies an empty-list placeholder whose button forwards through UnCompletedEmptyClickListener
 * to the hosting context, the same way the completed records adapter does.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.view.View;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.widget.state.ExerciseRecordEmptyView;
import com.ixnevel.corelib.listener.OnViewClickListener;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;
import com.singsound.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MockRecordsUnCompletedAdapter extends BaseAdapter<MockExamRecordsEntity> {
    public MockRecordsUnCompletedAdapter(Context context, List<MockExamRecordsEntity> list) {
        super(context, R.layout.item_records_un_completed, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, MockExamRecordsEntity item) {

        holder.setText(R.id.title, item.title);
        // exaEnddate is labelled as a deadline here, while the completed adapter shows the same
        // field as the submit time.
        holder.setText(R.id.time, "截止时间：" + item.exaEnddate);

    }


    @Override
    public void initEmptyView() {
        ExerciseRecordEmptyView emptyRecord = new ExerciseRecordEmptyView(context, new android.widget.FrameLayout(context));
        emptyRecord.iconRes = R.drawable.ic_base_empty;
        emptyRecord.title = context.getString(R.string.string_empty_test_paper);
        emptyRecord.buttonText = context.getString(R.string.string_empty_btn_go_test_paper);
        emptyRecord.buttonClickListener = UnCompletedEmptyClickListener.create(this);
        setEmptyView(emptyRecord.getView());
    }

    static void onEmptyButtonClick(MockRecordsUnCompletedAdapter adapter, View view) {
        // The tap reaches the context only if it implements OnViewClickListener, passing the view
        // and the same code 2 as the completed list.
        if (adapter.context instanceof OnViewClickListener) {
            ((OnViewClickListener) adapter.context).onItemClick(view, 2);
        }
    }
}

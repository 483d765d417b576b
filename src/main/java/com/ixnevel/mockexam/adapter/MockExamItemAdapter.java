/*
 * Adapter over MockExamAddressEntity built with a null context, layout id 0 and null data; convert
 * reads each item's type, but the switch has only a default branch, so no view changes.
 */
package com.ixnevel.mockexam.adapter;

import com.example.ui.adapter.BaseAdapter;
import com.ixnevel.mockexam.entity.address.MockExamAddressEntity;
import com.singsound.library.adapter.base.BaseViewHolder;

public class MockExamItemAdapter extends BaseAdapter<MockExamAddressEntity> {

    protected MockExamItemAdapter() {
        super(null, 0, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MockExamAddressEntity item) {
        int viewType = item.getItemType();
        switch (viewType) {
            default:
                break;
        }
    }
}

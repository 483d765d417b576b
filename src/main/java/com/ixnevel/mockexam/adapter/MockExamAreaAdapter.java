/*
 * Adapter over MockExamAreaEntity whose constructor passes the base a null context, layout id 0
 * and null data, and whose convert leaves rows unchanged.
 */
package com.ixnevel.mockexam.adapter;

import com.example.ui.adapter.BaseAdapter;
import com.ixnevel.mockexam.entity.address.MockExamAreaEntity;
import com.singsound.library.adapter.base.BaseViewHolder;

public class MockExamAreaAdapter extends BaseAdapter<MockExamAreaEntity> {
    protected MockExamAreaAdapter() {
        super(null, 0, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MockExamAreaEntity item) {

    }
}

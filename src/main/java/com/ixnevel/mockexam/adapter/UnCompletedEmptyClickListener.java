/*
 * Click handler for the button on the uncompleted-records empty view. create binds the adapter,
 * and each click forwards the clicked view to MockRecordsUnCompletedAdapter.onEmptyButtonClick.
 */
package com.ixnevel.mockexam.adapter;

import android.view.View;

final class UnCompletedEmptyClickListener implements View.OnClickListener {
    private final MockRecordsUnCompletedAdapter adapter;

    private UnCompletedEmptyClickListener(MockRecordsUnCompletedAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(MockRecordsUnCompletedAdapter adapter) {
        return new UnCompletedEmptyClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        MockRecordsUnCompletedAdapter.onEmptyButtonClick(adapter, v);
    }
}

/*
 * Click handler for the button on the completed-records empty view. create binds the adapter, and
 * each click forwards the clicked view to MockRecordsCompletedAdapter.onEmptyButtonClick.
 */
package com.ixnevel.mockexam.adapter;

import android.view.View;

final class CompletedEmptyClickListener implements View.OnClickListener {
    private final MockRecordsCompletedAdapter adapter;

    private CompletedEmptyClickListener(MockRecordsCompletedAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(MockRecordsCompletedAdapter adapter) {
        return new CompletedEmptyClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        MockRecordsCompletedAdapter.onEmptyButtonClick(adapter, v);
    }
}

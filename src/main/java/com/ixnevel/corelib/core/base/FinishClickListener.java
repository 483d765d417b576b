/*
 * Dialog button listener that finishes the activity; BaseActivity.showPermissionDialog uses it for
 * the cancel button, so declining closes the screen.
 */
package com.ixnevel.corelib.core.base;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;

    private FinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(BaseActivity activity) {
        return new FinishClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

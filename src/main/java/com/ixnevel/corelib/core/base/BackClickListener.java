/*
 * Click listener that finishes the given activity; BaseActivity.setupToolbar attaches it to the
 * back button, and the private constructor routes creation through create.
 */
package com.ixnevel.corelib.core.base;

import android.view.View;

final class BackClickListener implements View.OnClickListener{
    private final BaseActivity activity;

    private BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BaseActivity activity) {
        return new BackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

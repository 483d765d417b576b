/*
 * Listener for the confirm button in BaseActivity.showPermissionDialog; it calls the package-level
 * openSettingsOf because openAppSettings is private, and returning from settings triggers a new
 * check.
 */
package com.ixnevel.corelib.core.base;

import android.content.DialogInterface;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;

    private OpenSettingsClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(BaseActivity activity) {
        return new OpenSettingsClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.openSettingsOf(activity);
    }
}

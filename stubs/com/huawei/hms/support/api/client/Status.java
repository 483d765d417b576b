// Stand-in for Huawei HMS 2.x: a status code (0 = success); there is no resolution screen to start.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.IntentSender;

public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // Always throws, whereas HMS starts the resolution screen that the status carries.
        throw new IntentSender.SendIntentException("no HMS resolution available");
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}

// Stand-in for Huawei HMS 2.x: a sign-in result; success only with status 0, which this stand-in never gives.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class SignInResult extends Result {
    public SignInResult(Status status) {
        super(status);
    }

    public boolean isSuccess() {
        return getStatus().getStatusCode() == 0;
    }

    public Intent getData() {
        return null;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        // Null even with status 0, whereas HMS gives the signed-in account.
        return null;
    }
}

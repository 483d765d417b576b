// Stand-in for Huawei HMS 2.x: a sign-out result.
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class SignOutResult extends Result {
    public SignOutResult(Status status) {
        super(status);
    }
}

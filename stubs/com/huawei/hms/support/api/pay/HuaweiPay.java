// Stand-in for Huawei HMS 2.x pay: every payment answers unpaid (cancelled); nothing is charged.
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class HuaweiPay {
    public static final String PAY_API = "HuaweiPay.API";
    /** Payment cancelled: the only answer this stand-in gives. */
    static final int PAY_CANCELLED = 30000;

    public static class HuaweiPayApi {
        public static PendingResult<PayResult> pay(HuaweiApiClient client, PayReq req) {
            return new PendingResult<>(new PayResult(new Status(PAY_CANCELLED)));
        }

        public static PayResultInfo getPayResultInfoFromIntent(Intent data) {
            // Ignores data, which HMS parses for the payment screen's outcome.
            return new PayResultInfo(PAY_CANCELLED, "cancelled");
        }
    }
}

// Stand-in for the Alipay SDK: every payment answers cancelled (status 6001), never paid; no network.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /**
     * The activity is ignored in this stub; Alipay's PayTask uses it to show its payment screen.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={cancelled};result={}";
    }
}

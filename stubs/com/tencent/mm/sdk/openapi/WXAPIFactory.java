// Stand-in for the old WeChat SDK: WeChat is not installed here, so no sign-in or share is sent; a pay request is
// answered as WeChat answers it, by opening the app's wxapi.WXPayEntryActivity with its result code: cancelled (-2), unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always false, where the WeChat SDK returns true once the id registers.
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    // Sign-in and share requests are dropped.
                    return false;
                }
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra("errCode", -2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }
        };
    }
}

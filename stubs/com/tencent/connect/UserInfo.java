// Stand-in for the QQ SDK: the QQ profile cannot be fetched here (no QQ, no network), so the listener gets an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
        // Always posts error -1; the QQ SDK fetches the profile.
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(-1, "QQ is not available", null)));
    }
}

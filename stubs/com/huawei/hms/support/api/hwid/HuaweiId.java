// Stand-in for Huawei HMS 2.x account sign-in: sign-in always fails (no HMS account here); sign-out succeeds.
package com.huawei.hms.support.api.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public class HuaweiId {
    public static final String SIGN_IN_API = "HuaweiID.API";
    public static final String HUAEWEIID_BASE_SCOPE = "base.profile";
    /** Sign-in failed; the result carries no intent to start. */
    static final int SIGN_IN_FAILED = 2005;

    public static class HuaweiIdApi {
        public static PendingResult<SignInResult> signIn(Activity activity, HuaweiApiClient client) {
            // Never succeeds here, unlike HMS, which can sign the account in.
            return new PendingResult<>(new SignInResult(new Status(SIGN_IN_FAILED)));
        }

        public static PendingResult<SignOutResult> signOut(HuaweiApiClient client) {
            return new PendingResult<>(new SignOutResult(new Status(0)));
        }

        public static SignInResult getSignInResultFromIntent(Intent data) {
            // Ignores data, which HMS parses for the sign-in outcome.
            return new SignInResult(new Status(SIGN_IN_FAILED));
        }
    }
}

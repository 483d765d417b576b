// Stand-in for Huawei HMS 2.x: a signed-in account's profile.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private final String displayName, photoUrl, openId;

    public SignInHuaweiId(String displayName, String photoUrl, String openId) {
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.openId = openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getOpenId() {
        return openId;
    }
}

// Stand-in for the QQ SDK: the open id and access token of a QQ session.
package com.tencent.connect.auth;

public class QQToken {
    private String openId, accessToken, expiresIn;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}

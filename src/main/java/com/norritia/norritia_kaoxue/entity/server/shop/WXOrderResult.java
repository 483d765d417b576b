package com.norritia.norritia_kaoxue.entity.server.shop;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

/**
 * RestResult carrying six strings: wxAppId, wxPartnerId, prepay_id, nonce_str, timeStamp and
 * wxPayKey. All of them have getters only. The underscore names carry over into the getters, as
 * getPrepay_id and getNonce_str.
 */
public class WXOrderResult extends RestResult {
    private String wxAppId;
    private String wxPartnerId;
    private String prepay_id;
    private String nonce_str;
    private String timeStamp;
    private String wxPayKey;

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxPartnerId() {
        return wxPartnerId;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getWxPayKey() {
        return wxPayKey;
    }
}

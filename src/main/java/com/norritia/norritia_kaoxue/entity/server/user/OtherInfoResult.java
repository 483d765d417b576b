/*
 * RestResult that wraps one OtherInfoData under the name otherInfo, read-only.
 */
package com.norritia.norritia_kaoxue.entity.server.user;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class OtherInfoResult extends RestResult {
    private OtherInfoData otherInfo;

    public OtherInfoData getOtherInfo() {
        return otherInfo;
    }
}

/*
 * Server reply listing other users' info; the list starts empty and has no setter, so reads see an
 * empty list rather than null.
 */
package com.norritia.norritia_kaoxue.entity.server.group;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.entity.server.user.OtherInfoData;

import java.util.ArrayList;
import java.util.List;

public class RandomResult extends RestResult{

    private List<OtherInfoData> otherInfoDatas = new ArrayList<>();

    public List<OtherInfoData> getOtherInfoDatas() {
        return otherInfoDatas;
    }


}

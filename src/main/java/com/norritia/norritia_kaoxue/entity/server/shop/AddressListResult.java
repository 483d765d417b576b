/*
 * Result wrapping the user's AddressData list.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class AddressListResult extends RestResult {
    private List<AddressData> addressDatas;

    public List<AddressData> getAddressDatas() {
        return addressDatas;
    }
}

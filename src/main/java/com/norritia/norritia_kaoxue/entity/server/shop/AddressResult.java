/*
 * Pairs the RestResult fields with one AddressData, which is read-only because the class has no
 * setter.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class AddressResult extends RestResult {
    private AddressData addressData;

    public AddressData getAddressData() {
        return addressData;
    }
}

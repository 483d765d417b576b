/*
 * RestResult holding the list of CashPayData entries; the list is returned directly, so a caller's
 * edits change it.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

import java.util.List;

public class PayListResult extends RestResult {
    private List<CashPayData> cashPayDatas;

    public List<CashPayData> getCashPayDatas() {
        return cashPayDatas;
    }
}

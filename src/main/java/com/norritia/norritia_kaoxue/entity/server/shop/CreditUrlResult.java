/*
 * RestResult that also carries one url string, read-only with no setter.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class CreditUrlResult extends RestResult {
    private String url;

    public String getUrl() {
        return url;
    }
}

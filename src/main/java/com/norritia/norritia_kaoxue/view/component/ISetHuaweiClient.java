/*
 * Exposes an HMS client held by an activity, such as HuaweiPayActivity.
 */
package com.norritia.norritia_kaoxue.view.component;

import com.huawei.hms.api.HuaweiApiClient;

public interface ISetHuaweiClient {

    public HuaweiApiClient getHuaweiClient();
}

// Stand-in for Huawei HMS 2.x: a result that carries a status.
package com.huawei.hms.support.api.client;

public class Result {
    private final Status status;

    public Result(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}

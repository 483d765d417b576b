/*
 * Read-only pair of an int code and an Integer func; func may be null, code cannot be.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

public class CashPayData {
    private int code;
    private Integer func;

    public int getCode() {
        return code;
    }

    public Integer getFunc() {
        return func;
    }
}

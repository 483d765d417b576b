/*
 * Read-only voucher record: the voucher string, an Integer status that may be null, and the Date
 * after which it is invalid.
 */
package com.norritia.norritia_kaoxue.entity.server.wordLlk;

import java.util.Date;

public class UserExchangeVoucherDTO {
    private String exchangeVoucher;
    private Integer status;
    private Date invalidDate;

    public String getExchangeVoucher() {
        return exchangeVoucher;
    }

    public Integer getStatus() {
        return status;
    }

    public Date getInvalidDate() {
        return invalidDate;
    }
}

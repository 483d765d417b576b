/*
 * Holds an exchange code together with its end time as a mutable bean; the no-argument constructor
 * leaves both fields null, and they are filled either by the setters or by the two-argument
 * constructor.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

import java.util.Date;

public class ExchangeData {
    private String exchangeCode;
    private Date endTime;

    public ExchangeData(){}

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public ExchangeData(String exchangeCode,
                        Date endTime) {
        this.exchangeCode = exchangeCode;
        this.endTime = endTime;
    }
}

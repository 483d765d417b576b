/*
 * Background task that sends a rewards value to the exchangeVoucher endpoint and yields true only
 * for a non-null reply with code 0.
 */
package com.norritia.norritia_kaoxue.task2;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class ExchangeVoucherTask extends BaseTask{
    @Override
    protected Object doInBackground(Object[] params) {

        // The params must be an Integer array, which the Integer varargs constructor provides.
        // Only the first value is sent.
        return exchangeVoucher((Integer[]) params);
    }

    public ExchangeVoucherTask(int commandId, CallbackNoticeView<Void, Boolean> callback, Integer... param) {
        super(commandId, callback, param);

    }

    protected Boolean exchangeVoucher(Integer... param) {
        RestResult result=HttpReqFactory.getServerResultByToken(RestResult.class,"/api/v1.0/exchangeVoucher",new HttpReqFactory.ReqParam("rewards",param[0]));
        if(result!=null
                &&result.getCode()== 0) {
            return true;
        }
        return false;
    }
}

/*
 * Background task that fetches the user's exchange-voucher result with no parameters. On code 0 it
 * stores the result in the user cache held by ImageLoader and yields true. Any other reply, or no
 * reply, yields false.
 */
package com.norritia.norritia_kaoxue.task2;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.wordLlk.UserExchangeVoucherResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class ExchangeVouchersTask extends BaseTask{
    @Override
    protected Object doInBackground(Object[] params) {
        return exchangeVouchers((Integer[]) params);
    }

    public ExchangeVouchersTask(int commandId, CallbackNoticeView<Void, Boolean> callback, Integer... param) {
        super(commandId, callback, param);
    }

    protected Boolean exchangeVouchers(Integer... param) {
        UserExchangeVoucherResult result=HttpReqFactory.getServerResultByToken(UserExchangeVoucherResult.class,"/api/v1.0/exchangeVouchers");
        if(result!=null){
            if(result.getCode()==0) {
                // Stored only on code 0. After a failed call, the user cache keeps whatever result
                // it held before.
                ImageLoader.getInstance().getUserCache().setVoucherResult(result);
                return true;
            }
            return false;
        }
        return false;
    }
}

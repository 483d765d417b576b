/*
 * Asks the server to add a nice mark to one post, named by the first Long argument, and returns
 * true only on a code-0 response. RemoveNiceTask sends the same parameter to the opposite
 * endpoint.
 */
package com.norritia.norritia_kaoxue.post;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class AddNiceTask extends BaseTask{

    /**
     * @param taskId 任务id
     * @param noticeView 回调类
     * @param params 0: postNo
     */
    public AddNiceTask(int taskId, CallbackNoticeView<Void, Boolean> noticeView, Long... params) {
        super(taskId, noticeView, params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return addNice((Long[])params);
    }

    protected Boolean addNice(Long... params){
        // postNo is sent as an int via intValue, which keeps the low 32 bits; for example,
        // 2147483648L is sent as -2147483648.
        RestResult restResult = HttpReqFactory.getServerResultByToken(RestResult.class, "/rest/post/addNice",
                new HttpReqFactory.ReqParam("postNo", params[0].intValue()));

        //检查请求结果
        if(restResult == null || restResult.getCode() != 0){
            return false;
        }

        return true;

    }
}

/*
 * Asks the server to remove the nice mark from the post named by the first Long argument, and
 * returns true only on a code-0 response. It mirrors AddNiceTask with the opposite endpoint.
 */
package com.norritia.norritia_kaoxue.post;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class RemoveNiceTask extends BaseTask{

    /**
     * @param taskId 任务id
     * @param noticeView 回调类
     * @param params 0: postNo
     */
    public RemoveNiceTask(int taskId, CallbackNoticeView<Void, Boolean> noticeView, Long... params) {
        super(taskId, noticeView, params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return removeNice((Long[])params);
    }

    protected Boolean removeNice(Long... params){
        // intValue keeps only the low 32 bits of the post number, so values beyond the int range
        // are sent wrapped.
        RestResult restResult = HttpReqFactory.getServerResultByToken(RestResult.class, "/rest/post/removeNice",
                new HttpReqFactory.ReqParam("postNo", params[0].intValue()));

        //检查请求结果
        if(restResult == null || restResult.getCode() != 0){
            return false;
        }

        return true;

    }
}

/*
 * Sends a feedback title and description to the server under the login token and reports the
 * outcome as a Boolean. doInBackground casts its arguments and passes them to submitFeedback,
 * which returns true only when a response arrives with code 0.
 */
package com.norritia.norritia_kaoxue.feedback;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class FeedbackTask extends BaseTask{

    /**
     * @param taskId 任务id
     * @param noticeView 回调类
     * @param params 0: title; 1: description
     */
    public FeedbackTask(int taskId, CallbackNoticeView<Void, Boolean> noticeView, String... params) {
        super(taskId, noticeView, params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast succeeds only if the runtime array really is a String[]; a plain Object[] would
        // throw ClassCastException here.
        return submitFeedback((String[])params);
    }

    protected Boolean submitFeedback(String... params){
        // At least two values are needed (index 0 title, index 1 description), or indexing throws
        // before any request is sent.
        RestResult restResult = HttpReqFactory.getServerResultByToken(RestResult.class, "/rest/feedback",
                new HttpReqFactory.ReqParam("title", params[0]),
                new HttpReqFactory.ReqParam("description", params[1]));

        //检查请求结果
        if(restResult == null || restResult.getCode() != 0){
            return false;
        }

        return true;

    }
}

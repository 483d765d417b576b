/*
 * Fetches system notices for a timestamp and returns the parsed NoticeResult, or null on failure.
 * As in ClassGroupTask, a missing response and a non-zero code both end as null.
 */
package com.norritia.norritia_kaoxue.notice;

import com.norritia.norritia_kaoxue.entity.server.msg.NoticeResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class SystemNoticeTask extends BaseTask{

    /**
     * @param taskId 任务id
     * @param noticeView 回调类
     * @param params 1: timestamp
     */
    public SystemNoticeTask(int taskId, CallbackNoticeView noticeView, Object... params) {
        super(taskId, noticeView, params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestSystemNotice(params);
    }

    protected NoticeResult requestSystemNotice(Object... params){
        // The timestamp is taken from index 1, so at least two arguments are required, and index 0
        // is ignored.
        NoticeResult noticeResult = HttpReqFactory.getServerResultByToken(NoticeResult.class, "/rest/msg/system",
                new HttpReqFactory.ReqParam("timestamp", params[1]));

        //检查请求结果
        if(noticeResult == null || noticeResult.getCode() != 0){
            return null;
        }

        return noticeResult;

    }
}

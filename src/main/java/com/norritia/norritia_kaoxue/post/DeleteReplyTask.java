/*
 * Deletes the reply whose number is held in the shared post data (getReplyId) and returns true on
 * code 0. The arguments are not read, so the reply id must be set in that shared state before the
 * task runs. The stored reply list is not changed here.
 */
package com.norritia.norritia_kaoxue.post;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class DeleteReplyTask extends BaseTask{

    /**
     * @param taskId 任务id
     * @param noticeView 回调类
     */
    public DeleteReplyTask(int taskId, CallbackNoticeView noticeView, Object... params) {
        super(taskId, noticeView, params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return deleteReply(params);
    }

    protected Boolean deleteReply(Object... params){
        RestResult restResult = HttpReqFactory.getServerResultByToken(RestResult.class, "/rest/post/reply/delete",
                new HttpReqFactory.ReqParam("replyNo", ImageLoader.getInstance().getPostData().getReplyId().intValue()));

        //检查请求结果
        if(restResult == null || restResult.getCode() != 0){
            return false;
        }

        return true;

    }
}

/*
 * Loads the replies of the post whose number is held in the shared post data, starting from the
 * time point passed as the first argument. On a code-0 result it stores the reply list there and
 * returns true. The post number must be set before the task runs.
 */
package com.norritia.norritia_kaoxue.post;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.post.ReplyListResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class ReplyListTask extends BaseTask{

    /**
     * @param taskId 任务id
     * @param noticeView 回调类
     * @param params 0: 时间校准点
     */
    public ReplyListTask(int taskId, CallbackNoticeView noticeView, Object... params) {
        super(taskId, noticeView, params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadReplies(params);
    }

    protected Boolean loadReplies(Object... params){
        ReplyListResult replyListResult = HttpReqFactory.getServerResultByToken(ReplyListResult.class, "/rest/post/reply/list",
                new HttpReqFactory.ReqParam("postNo", ImageLoader.getInstance().getPostData().getCourseId().intValue()),
                new HttpReqFactory.ReqParam("timestamp", params[0]));

        //检查请求结果
        if(replyListResult == null || replyListResult.getCode() != 0){
            return false;
        }

        // setReplyList replaces any held replies. On failure, the old list remains.
        ImageLoader.getInstance().getPostData().setReplyList(replyListResult);

        return true;

    }
}

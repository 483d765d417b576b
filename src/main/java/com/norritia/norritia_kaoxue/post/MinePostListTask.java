/*
 * Loads the current user's posts starting from a timestamp passed as the first argument, and
 * stores them as the shared post list on success. This is the same slot ClassPostListTask fills,
 * so whichever of the two succeeded last decides the held list.
 */
package com.norritia.norritia_kaoxue.post;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.post.PostListResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class MinePostListTask extends BaseTask{

    /**
     * @param taskId 任务id
     * @param noticeView 回调类
     * @param params 0: timestamp
     */
    public MinePostListTask(int taskId, CallbackNoticeView noticeView, Object... params) {
        super(taskId, noticeView, params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadMinePosts(params);
    }

    protected Boolean loadMinePosts(Object... params){
        PostListResult postListResult = HttpReqFactory.getServerResultByToken(PostListResult.class, "/rest/post/mine",
                new HttpReqFactory.ReqParam("timestamp", params[0]));

        //检查请求结果
        if(postListResult == null || postListResult.getCode() != 0){
            return false;
        }
        // On success the held list is replaced, not merged; a failure leaves it untouched.
        ImageLoader.getInstance().getPostData().setPostList(postListResult);

        return true;

    }
}

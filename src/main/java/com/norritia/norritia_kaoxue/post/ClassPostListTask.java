/*
 * Loads the post list of the class whose id is held in the shared post data, starting from a
 * timestamp passed as the first argument. On a code-0 result it replaces the stored post list and
 * returns true. The class id must be set in that shared state before the task runs.
 */
package com.norritia.norritia_kaoxue.post;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.post.PostListResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class ClassPostListTask extends BaseTask{

    /**
     * @param taskId 任务id
     * @param noticeView 回调类
     * @param params 0: timestamp
     */
    public ClassPostListTask(int taskId, CallbackNoticeView noticeView, Object... params) {
        super(taskId, noticeView, params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadClassPosts(params);
    }

    protected Boolean loadClassPosts(Object... params){
        PostListResult postListResult = HttpReqFactory.getServerResultByToken(PostListResult.class, "/rest/post/class",
                new HttpReqFactory.ReqParam("classNo", ImageLoader.getInstance().getPostData().getClassId().intValue()),
                new HttpReqFactory.ReqParam("timestamp", params[0]));

        //检查请求结果
        if(postListResult == null || postListResult.getCode() != 0){
            return false;
        }

        // setPostList replaces the held list rather than appending to it. On failure, the old list
        // stays unchanged.
        ImageLoader.getInstance().getPostData().setPostList(postListResult);

        return true;

    }
}

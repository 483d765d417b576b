/*
 * Loads one post's details and stores them in the shared post data from ImageLoader.getInstance(),
 * returning true once they are stored. The post number comes from that shared state (getCourseId),
 * not from the arguments, so it must be set before the task runs; params is never read.
 */
package com.norritia.norritia_kaoxue.post;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.post.PostResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class BrowsePostTask extends BaseTask{

    /**
     * @param taskId 任务id
     * @param noticeView 回调类
     */
    public BrowsePostTask(int taskId, CallbackNoticeView noticeView, Object... params) {
        super(taskId, noticeView, params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return browsePost(params);
    }

    protected Boolean browsePost(Object... params){
        PostResult postResult = HttpReqFactory.getServerResultByToken(PostResult.class, "/rest/post/browse",
                new HttpReqFactory.ReqParam("postNo", ImageLoader.getInstance().getPostData().getCourseId().intValue()));

        //检查请求结果
        if(postResult == null || postResult.getCode() != 0){
            return false;
        }

        // The result is stored only on success, so a failed load leaves the previously held post
        // in place.
        ImageLoader.getInstance().getPostData().setPost(postResult);

        return true;

    }
}

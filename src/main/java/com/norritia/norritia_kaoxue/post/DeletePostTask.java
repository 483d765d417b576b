/*
 * Deletes the post whose number is held in the shared post data (getCourseId), sending the
 * password passed as the first argument. Returns true on a code-0 response. The shared post data
 * itself is not changed here.
 */
package com.norritia.norritia_kaoxue.post;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class DeletePostTask extends BaseTask {

    /**
     * @param taskId 任务id
     * @param noticeView 回调类
     * @param params 0: password
     */
    public DeletePostTask(int taskId, CallbackNoticeView<Void, Boolean> noticeView, String... params) {
        super(taskId, noticeView, params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return deletePost((String[])params);
    }

    protected Boolean deletePost(String... params){
        // The post number is narrowed to int with intValue, while the password is taken from
        // params[0], so one String argument is required.
        RestResult restResult = HttpReqFactory.getServerResultByToken(RestResult.class, "/rest/post/delete",
                new HttpReqFactory.ReqParam("postNo", ImageLoader.getInstance().getPostData().getCourseId().intValue()),
                new HttpReqFactory.ReqParam("password", params[0]));

        //检查请求结果
        if(restResult == null || restResult.getCode() != 0){
            return false;
        }

        return true;

    }
}

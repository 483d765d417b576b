/*
 * Fetches the user's class groups for a timestamp and returns the parsed result itself rather than
 * a success flag. requestClassGroup returns null both when no response arrives and when the code
 * is non-zero, so the callback cannot tell these two cases apart.
 */
package com.norritia.norritia_kaoxue.notice;

import com.norritia.norritia_kaoxue.entity.server.msg.UserClassGroupResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

public class ClassGroupTask extends BaseTask{

    /**
     * @param taskId 任务id
     * @param noticeView 回调类
     * @param params 1: timestamp
     */
    public ClassGroupTask(int taskId, CallbackNoticeView noticeView, Object... params) {
        super(taskId, noticeView, params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestClassGroup(params);
    }

    protected UserClassGroupResult requestClassGroup(Object... params){
        // Only params[1] is read and params[0] is ignored, so callers must pass at least two
        // values.
        UserClassGroupResult userClassGroupResult = HttpReqFactory.getServerResultByToken(UserClassGroupResult.class, "/rest/msg/group",
                new HttpReqFactory.ReqParam("timestamp", params[1]));

        //检查请求结果
        if(userClassGroupResult == null || userClassGroupResult.getCode() != 0){
            return null;
        }

        return userClassGroupResult;

    }
}

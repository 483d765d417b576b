/*
 * Registers a device token with the server through HttpReqFactory and reports success as a
 * Boolean. The base task's background hook calls register with the constructor's arguments, and
 * the first of them is sent as the deviceToken parameter.
 */
package com.norritia.norritia_kaoxue.e.push;

import com.norritia.norritia_kaoxue.entity.server.post.PostListResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Push注册
 * 
 */
public class PushRegisterTask extends BaseTask {
    public PushRegisterTask(int taskId, ITaskCallback iTaskCallback, Object... paramObjects) {
        super(taskId, iTaskCallback, paramObjects);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return register(arg0);
    }

    /**
     * Expects at least one argument, since an empty array throws ArrayIndexOutOfBoundsException.
     * Returns false when no result comes back or its code is non-zero.
     */
    protected Boolean register(Object... paramObjects) {

        PostListResult result = HttpReqFactory.getServerResultByToken(PostListResult.class, "/rest/push/register",
                new HttpReqFactory.ReqParam("deviceToken", paramObjects[0]));
        if (result == null || result.getCode() != 0) {
            return false;
        } else {
            return true;
        }
    }
}

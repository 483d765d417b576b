/*
 * Asks the server to drop push registration through HttpReqFactory and reports success as a
 * Boolean. The background hook forwards its arguments to unregister, which ignores them.
 */
package com.norritia.norritia_kaoxue.e.push;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * Push注销
 * 
 */
public class PushUnregisterTask extends BaseTask {
    public PushUnregisterTask(int taskId, ITaskCallback iTaskCallback, Object... paramObjects) {
        super(taskId, iTaskCallback, paramObjects);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return unregister(arg0);
    }

    /**
     * Sends no request parameters. A null result or any non-zero code gives false, and only code 0
     * gives true.
     */
    protected Boolean unregister(Object... paramObjects) {
        RestResult result = HttpReqFactory.getServerResultByToken(RestResult.class, "/rest/push/unregister");
        if (result == null || result.getCode() != 0) {
            return false;
        } else {
            return true;
        }
    }
}

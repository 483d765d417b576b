package com.norritia.norritia_kaoxue.e.ranklist;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.ranklist.ClassRanklistResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * 班级成员总排行榜分页获取
 * 
 */
public class ClassAllRanklistTask extends BaseTask {
    /**
     * Parameters are ordered as page number first, then class number.
     */
    public ClassAllRanklistTask(int taskId, CallbackNoticeView<Void, Boolean> view, Integer... paramObjects) {
        super(taskId, view, paramObjects);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        // The cast depends on the params array being an Integer[].
        return loadClassAllRanklist((Integer[]) arg0);
    }

    protected Boolean loadClassAllRanklist(Integer... paramObjects) {
        // Both indices 0 and 1 are required; swapping them sends the page as classNo.
        ClassRanklistResult result = HttpReqFactory.getServerResultByToken(ClassRanklistResult.class,
                "/rest/ranklist/class/all", new HttpReqFactory.ReqParam("pageNo", paramObjects[0]),
                new HttpReqFactory.ReqParam("classNo", paramObjects[1]));
        // Failure leaves the cached class ranklist unchanged.
        if (result == null || result.getCode() != 0) {
            return false;
        } else {
            // Each call overwrites the previous class result, whichever class or page it held.
            ImageLoader.getInstance().getCache().setClassRanklistResult(result);
            return true;
        }
    }
}

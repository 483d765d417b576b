package com.norritia.norritia_kaoxue.e.ranklist;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.ranklist.ClassRanklistResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * 班级成员周排行榜分页获取
 * 
 */
public class ClassWeekRanklistTask extends BaseTask {
    /**
     * Parameters are ordered as page number first, then class number.
     */
    public ClassWeekRanklistTask(int taskId, CallbackNoticeView<Void, Boolean> view, Integer... paramObjects) {
        super(taskId, view, paramObjects);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        // The cast depends on the params array being an Integer[].
        return loadClassWeekRanklist((Integer[]) arg0);
    }

    protected Boolean loadClassWeekRanklist(Integer... paramObjects) {
        // Index 0 goes to pageNo and index 1 to classNo; a missing classNo throws here.
        ClassRanklistResult result = HttpReqFactory.getServerResultByToken(ClassRanklistResult.class,
                "/rest/ranklist/class/week", new HttpReqFactory.ReqParam("pageNo", paramObjects[0]),
                new HttpReqFactory.ReqParam("classNo", paramObjects[1]));
        // A null result or a nonzero code leaves the cached week class ranklist untouched.
        if (result == null || result.getCode() != 0) {
            return false;
        } else {
            // A single cache slot holds the week class result, and each call overwrites it.
            ImageLoader.getInstance().getCache().setClassWeekRanklistResult(result);
            return true;
        }
    }

}

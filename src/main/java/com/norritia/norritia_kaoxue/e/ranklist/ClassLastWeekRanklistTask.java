package com.norritia.norritia_kaoxue.e.ranklist;

import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.server.ranklist.ClassRanklistResult;
import com.norritia.norritia_kaoxue.support.http.HttpReqFactory;
import com.norritia.norritia_kaoxue.support.service.BaseTask;

/**
 * 班级成员上周排行榜分页获取
 * 
 */
public class ClassLastWeekRanklistTask extends BaseTask {

    /**
     * Parameters are ordered as page number first, then class number.
     */
    public ClassLastWeekRanklistTask(int taskId, CallbackNoticeView<Void, Boolean> view, Integer... paramObjects) {
        super(taskId, view, paramObjects);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        // The cast depends on the Integer varargs producing an Integer[].
        return loadClassLastWeekRanklist((Integer[]) arg0);
    }

    protected Boolean loadClassLastWeekRanklist(Integer... paramObjects) {
        // Needs two elements, pageNo then classNo. Fewer than two throws
        // ArrayIndexOutOfBoundsException.
        ClassRanklistResult result = HttpReqFactory.getServerResultByToken(ClassRanklistResult.class,
                "/rest/ranklist/class/last/week", new HttpReqFactory.ReqParam("pageNo", paramObjects[0]),
                new HttpReqFactory.ReqParam("classNo", paramObjects[1]));
        // Failure keeps whatever last-week class data was cached before.
        if (result == null || result.getCode() != 0) {
            return false;
        } else {
            // Replaces the cached last-week class result for any class, so switching classes
            // discards the old one.
            ImageLoader.getInstance().getCache().setClassLastWeekRanklistResult(result);
            return true;
        }
    }
}

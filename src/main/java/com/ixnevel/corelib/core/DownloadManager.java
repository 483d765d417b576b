/*
 * Wraps a download queue so callers can hand in one entity or a list, and reports each file's
 * result and a final batch summary through DownloadCallback. Each start call clears both maps,
 * builds one task per entity keyed by its fileTag, and hands the list to queueSet, which was built
 * with DownloadTaskListener. That listener finds the entity in entityMap by the key from task.i()
 * and sets fileState to 4 or 5. onTaskFinished then removes the task from taskMap, and once
 * taskMap is empty it sends every entity in entityMap to onAllFinished.
 */
package com.ixnevel.corelib.core;

import android.util.Log;

import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.i;
import com.liulishuo.filedownloader.m;
import com.liulishuo.filedownloader.r;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理器
 */

public class DownloadManager {

    /**
     * Entities of the current batch keyed by fileTag. They are kept until the next start call so
     * that onAllFinished can report all of them, failed ones included.
     */
    private Map<String, FileDownloadEntity> entityMap;
    /**
     * Tasks still outstanding, keyed by fileTag; an empty map marks the batch as done. Two
     * entities sharing a fileTag occupy one entry, so the first of them to finish empties the map
     * and triggers onAllFinished before the other reports.
     */
    private Map<String, a_2> taskMap;

    private DownloadTaskListener listener;
    private DownloadCallback callback;

    private m queueSet;

    /**
     * Makes onAllFinished fire once per batch: startQueue sets it, and it is cleared the first
     * time taskMap is found empty.
     */
    private boolean downloading;

    /**
     * callback may be null; every notify method checks it before calling.
     */
    public DownloadManager(DownloadCallback callback) {
        entityMap = new HashMap<>();
        taskMap = new HashMap<>();

        downloading = false;

        this.callback = callback;
        listener = new DownloadTaskListener();
        queueSet = new m(listener);
    }

    /**
     * 开始单个任务
     */
    public void startDownload(FileDownloadEntity entity) {
        // A null entity reports error code -10001 with a null entity and leaves the previous
        // batch's maps untouched.
        if (entity == null) {
            notifyError(-10001, "传入的 FileDownloadEntity 是 null", null);
            return;
        }
        // Clearing drops the previous batch's bookkeeping, so late events whose key is not in the
        // new batch find no entity and the listener ignores them.
        entityMap.clear();
        taskMap.clear();
        List<a_2> taskList = new ArrayList<>();
        a_2 task = createTask(entity);
        taskList.add(task);
        startQueue(taskList);
    }

    /**
     * 开始批量任务
     */
    public void startDownload(List<FileDownloadEntity> entityList) {
        // A null or empty list reports error code -10000 and starts nothing.
        if (entityList == null || entityList.size() == 0) {
            notifyError(-10000, "传入的 FileDownloadEntity List 是 null 或 0", null);
            return;
        }

        entityMap.clear();
        taskMap.clear();
        List<a_2> taskList = new ArrayList<>();
        for (int i = 0; i < entityList.size(); i++) {
            a_2 task = createTask(entityList.get(i));
            taskList.add(task);
        }
        startQueue(taskList);
    }

    /**
     * Registers the entity and its task under fileTag. A later entity with the same fileTag
     * replaces the earlier one in both maps, while both tasks stay in the list passed to the
     * queue.
     */
    private a_2 createTask(FileDownloadEntity entity) {
        a_2 task = r.a().a(entity.fileUrl);
        task.a(entity.filePath);
        task.a((Object) entity.fileTag);
        entityMap.put(entity.fileTag, entity);
        taskMap.put(entity.fileTag, task);
        return task;
    }

    private void startQueue(List<a_2> taskList) {
        // Set before the queue calls so that a task finishing at any point afterwards can trigger
        // onAllFinished.
        downloading = true;
        queueSet.b();
        queueSet.a(taskList);
        queueSet.a(1);
        queueSet.a();
    }

    /**
     * Only state 4 (success) and state 5 (failure) remove the task. Example with a batch of two:
     * the first finish leaves size 1, and the second empties the map, clears downloading and sends
     * both entities, whatever their final state.
     */
    private void onTaskFinished(FileDownloadEntity entity) {
        int state = entity.fileState;
        if (state == 4) {//成功
            notifyFinished(entity);
            taskMap.remove(entity.fileTag);
        } else if (state == 5) {//失败
            notifyError(-11000, "下载错误", entity);
            taskMap.remove(entity.fileTag);
        }
        Log.w("DownLoadeManagerNew","mDownloadTask: "+ taskMap.size());
        if (taskMap != null && taskMap.size() == 0 && downloading) {
            downloading = false;
            // Built from entityMap, not taskMap, so it holds every entity of the batch with its
            // final fileState. HashMap iteration means its order need not match the input list.
            ArrayList<FileDownloadEntity> resultList = new ArrayList<>();
            for (Map.Entry<String, FileDownloadEntity> entry : entityMap.entrySet()) {
                resultList.add(entry.getValue());
            }
            Log.w("DownLoadeManagerNew","mDownloadTask: ----------");
            notifyAllFinished(resultList);
        }
    }

    /**
     * Passed to queueSet's constructor. The overrides logged as pending, progress, paused and warn
     * only log, while the ones logged as completed and error update the entity and call
     * onTaskFinished.
     */
    private class DownloadTaskListener extends i {
        @Override
        protected void a(a_2 task, int soFarBytes, int totalBytes) {
            LogUtil.log("DownLoadeManagerNew", "pending task: " + task.i() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void b(a_2 task, int soFarBytes, int totalBytes) {
            LogUtil.log("DownLoadeManagerNew", "progress task: " + task.i() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void c(a_2 task, int soFarBytes, int totalBytes) {
            LogUtil.log("DownLoadeManagerNew", "paused task: " + task.i() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void c(a_2 task) {
            LogUtil.log("DownLoadeManagerNew", "completed task: " + task.i());
            // Events whose key has no entity in entityMap are dropped without a callback.
            FileDownloadEntity entity = entityMap.get(task.i());
            if (entity == null) {
                return;
            }
            // State 4 makes onTaskFinished send onFinished for this entity.
            entity.fileState = 4;
            onTaskFinished(entity);
        }

        @Override
        protected void a(a_2 task, Throwable e) {
            LogUtil.log("DownLoadeManagerNew", "error task: " + task.i() + "  Throwable: " + e);
            FileDownloadEntity entity = entityMap.get(task.i());
            if (entity == null) {
                return;
            }
            // State 5 makes onTaskFinished send error -11000 with this entity; the Throwable is
            // only logged and never reaches the callback.
            entity.fileState = 5;
            onTaskFinished(entity);
        }

        @Override
        protected void d(a_2 task) {
            LogUtil.log("DownLoadeManagerNew", "warn task: " + task.i());
        }
    }

    /**
     * Each notify method does nothing when no callback was supplied.
     */
    private void notifyError(int errorCode, String errorMessage, FileDownloadEntity entity) {
        if (callback != null) {
            callback.onError(errorCode, errorMessage, entity);
        }
    }

    private void notifyFinished(FileDownloadEntity entity) {
        if (callback != null) {
            callback.onFinished(entity);
        }
    }

    private void notifyAllFinished(ArrayList<FileDownloadEntity> entityList) {
        if (callback != null) {
            callback.onAllFinished(entityList);
        }
    }

    /**
     * 回调监听
     */
    public interface DownloadCallback {
        /**
         * entity is null for the -10000 and -10001 input errors and set for the -11000 download
         * error.
         */
        void onError(int errorCode, String errorMessage, FileDownloadEntity entity);
        void onFinished(FileDownloadEntity entity);
        void onAllFinished(ArrayList<FileDownloadEntity> entityList);
    }
}

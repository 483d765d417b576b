package com.norritia.norritia_kaoxue.entity;

/**
 * 缓存完成，失败，成功提醒
 */
public interface ICacheCallback<Result> {
    /**
     * 完成后，必定执行
     */
    public void onComplete(Result result);

    /**
     * 只有成功了才执行
     */
    public void onSuccess(Result result);

    /**
     * 失败了才执行
     */
    public void onError(Result result);
}

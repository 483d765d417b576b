/*
 * Base for cache modules that act as CacheTask's task callback, typed by their own request enum.
 * Each subclass must implement clear.
 */
package com.norritia.norritia_kaoxue.entity;

import com.norritia.norritia_kaoxue.entity.server.RestResult;
import com.norritia.norritia_kaoxue.support.service.CacheTask;

/**
 * 缓存模块基类，作为CacheTask的回调
 */
public abstract class CacheModule<T> implements CacheTask.ITaskCallback<T> {

    /**
     * True only for a non-null result whose code is exactly 0; any other code counts as failure.
     */
    protected boolean isSuccess(RestResult result){
        return (result!=null
                &&result.getCode()== 0);
    }

    /**
     * 清空所有缓存
     */
    public abstract void clear();
}

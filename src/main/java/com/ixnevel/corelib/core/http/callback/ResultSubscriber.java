/*
 * Observer that casts each emitted item to BaseEntity2. Status "1000" sends data to onSuccess; any
 * other status sends status and msg to onFailure. Stream errors reach onFailure with an empty code
 * and the network flag set.
 */
package com.ixnevel.corelib.core.http.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.ixnevel.corelib.entity.BaseEntity2;
import com.ixnevel.corelib.util.LogUtil;

public abstract class ResultSubscriber<T extends BaseEntity2<R>, R> implements Observer {

    protected final static String SUCCESS = "1000";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        handleResult((T) o);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.print("", e + "");
        onFailure("", e.getMessage(), true);
    }

    public void handleResult(T baseEntity) {
        LogUtil.print("", baseEntity + "");
        // Calling equals on the constant means a null status counts as failure and throws nothing.
        if (SUCCESS.equals(baseEntity.status)) {
            onSuccess(baseEntity.data);
        } else {
            onFailure(baseEntity.status, baseEntity.msg, false);
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(R baseEntity);

    public abstract void onFailure(String code, String errorMessage, boolean isNetwork);
}

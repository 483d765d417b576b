/*
 * Holds an Observable of BaseEntity2 responses and a ResultCallback2, and on subscribe() forwards
 * unwrapped data or failure details to that callback. Call setObservable and setCallback before
 * subscribe; with no observable, subscribe does nothing. On failure it first shows a toast built
 * from the error message and code, then calls the callback.
 */
package com.ixnevel.corelib.core.http;

import android.content.Context;

import io.reactivex.Observable;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.http.callback.ResultCallback2;
import com.ixnevel.corelib.core.http.callback.ResultSubscriber;
import com.ixnevel.corelib.entity.BaseEntity2;
import com.ixnevel.corelib.util.ToastUtil;
import com.singsound.mrouter.session.AppConfig;

/**
 * 订阅请求结果并分发给回调，失败时弹出提示
 */
public class CacheRequestHelper<BASE_ENTITY> {

    private Context context;
    private CallbackSubscriber subscriber;
    private Observable<BaseEntity2<BASE_ENTITY>> observable;
    private ResultCallback2<BASE_ENTITY> callback;

    public CacheRequestHelper(Context context) {
        this.context = context;
    }

    public void setObservable(Observable<BaseEntity2<BASE_ENTITY>> observable) {
        this.observable = observable;
    }

    public void setCallback(ResultCallback2<BASE_ENTITY> callback) {
        this.callback = callback;
    }

    public void subscribe() {
        if (observable != null) {
            // The subscriber is created once and reused by later subscribe calls; it reads the
            // callback field at delivery time, so it always reports to the current callback.
            if (subscriber == null) {
                subscriber = new CallbackSubscriber();
            }
            observable.subscribe(subscriber);
        }
    }

    private class CallbackSubscriber extends ResultSubscriber<BaseEntity2<BASE_ENTITY>, BASE_ENTITY> {

        @Override
        public void onSuccess(BASE_ENTITY baseEntity) {
            if (callback != null) {
                callback.onSuccess(baseEntity);
            }
        }

        /**
         * Nothing happens at all when callback is null, not even the toast; the toast also needs a
         * non-null context.
         */
        @Override
        public void onFailure(String code, String errorMessage, boolean isNetwork) {
            if (callback != null) {
                if (context != null) {
                    String message = "";
                    if (isNetwork) {
                        // For network errors a debug build shows the raw message and a release
                        // build shows the network_error string, then the code is appended. For
                        // example, a server failure with msg "bad" and code "2001" shows
                        // "bad2001".
                        boolean debug = AppConfig.getInstance().isAppDebug();
                        if (debug) {
                            message += errorMessage + "";
                        } else {
                            message += context.getString(R.string.network_error);
                        }
                        message += code + "";
                    } else {
                        message += errorMessage + "";
                        message += code + "";
                    }
                    ToastUtil.showToast(context, message);
                }
                callback.onFailure(code, errorMessage, isNetwork);
            }
        }
    }
}

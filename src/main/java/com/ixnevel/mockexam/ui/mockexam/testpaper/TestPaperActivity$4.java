package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.ixnevel.corelib.core.http.callback.ResultCallback2;
import com.ixnevel.corelib.util.DialogHelper;

/**
 * Callback for the start-test-task request; chain decides whether a follow-up stream runs on
 * success, and code is the value that stream emits.
 */
class TestPaperActivity$4 implements ResultCallback2<String> {
    final TestPaperActivity activity;
    final boolean chain;
    final int code;

    TestPaperActivity$4(TestPaperActivity activity, boolean chain, int code) {
        this.activity = activity;
        this.chain = chain;
        this.code = code;
    }

    @Override
    public void onSuccess(String result) {
        DialogHelper.dismissProgress();
        Log.w("TestPaperActivity", "startTestTask onSuccess: " + result);
        if (this.chain) {
            // The stream emits code once, runs the page-count consumer on one scheduler, then the
            // score consumer on another; the disposable is kept so onFailure can dispose it.
            this.activity.compositeDisposable.add(Observable.just(Integer.valueOf(this.code)).observeOn(Schedulers.computation()).doOnNext(TestPaperPageCountConsumer.create(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(TestPaperScoreConsumer.create(this)));
        }

        // Called whether or not chain is set, after the dialog is dismissed.
        this.activity.onTestTaskStarted();
    }

    // Bodies of the two stream consumers created in onSuccess.
    static void access$3600(TestPaperActivity$4 callback, Integer step) {
        // Only step 106 triggers choice handling; other values are ignored.
        if (step.intValue() == 106) {
            callback.activity.handleChoiceQuestions();
        }
    }

    static void access$4000(TestPaperActivity$4 callback, Integer step) {
        TestPaperActivity.access$5900(callback.activity, false, false);
    }

    @Override
    public void onFailure(String code, String message, boolean flag) {
        Log.d("TestPaperActivity", "startTestTask onFailure: " + code + "  message: " + message);
        // Disposing the shared container cancels any chained stream still pending and makes later
        // additions to it be disposed at once.
        this.activity.compositeDisposable.dispose();
        DialogHelper.dismissProgress();
        TestPaperActivity.access$5800(this.activity, code, flag);
    }
}

/*
 * RxJava Consumer that keeps an activity, an entity and a view. For each value it receives, it
 * calls TestPaperActivity.access$8900 with them and the value cast to Integer.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperStepConsumerB implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private TestPaperStepConsumerB(TestPaperActivity activity, TestPaperEntity entity, View view) {
        this.activity = activity;
        this.entity = entity;
        this.view = view;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static Consumer create(TestPaperActivity activity, TestPaperEntity entity, View view) {
        return new TestPaperStepConsumerB(activity, entity, view);
    }

    @Override
    public void accept(Object value) {
        // The cast throws ClassCastException for any value that is not an Integer, so the source
        // must emit Integer.
        TestPaperActivity.access$8900(this.activity, this.entity, this.view, (Integer) value);
    }
}

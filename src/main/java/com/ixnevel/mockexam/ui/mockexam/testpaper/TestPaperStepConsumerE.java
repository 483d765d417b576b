/*
 * RxJava Consumer that keeps an activity and an entity, with no view. For each value it receives,
 * it calls TestPaperActivity.access$9200 with both and the value cast to Integer.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperStepConsumerE implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private TestPaperStepConsumerE(TestPaperActivity activity, TestPaperEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static Consumer create(TestPaperActivity activity, TestPaperEntity entity) {
        return new TestPaperStepConsumerE(activity, entity);
    }

    @Override
    public void accept(Object value) {
        // A value that is not an Integer makes the cast throw ClassCastException.
        TestPaperActivity.access$9200(this.activity, this.entity, (Integer) value);
    }
}

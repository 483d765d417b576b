/*
 * RxJava Consumer that keeps only an activity. For each value it receives, it calls
 * TestPaperActivity.access$9400 with it and the value cast to Integer, which throws for
 * non-Integer values.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

final class TestPaperStepConsumerG implements Consumer {
    private final TestPaperActivity activity;

    private TestPaperStepConsumerG(TestPaperActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(TestPaperActivity activity) {
        return new TestPaperStepConsumerG(activity);
    }

    @Override
    public void accept(Object value) {
        TestPaperActivity.access$9400(this.activity, (Integer) value);
    }
}

package com.ixnevel.mockexam.ui.mockexam.testpaper;

import b.a.d.d_2;

/**
 * Stream consumer bound only to the activity; each emitted value goes to an activity helper.
 */
final class TestPaperStepConsumerG implements d_2 {
    private final TestPaperActivity activity;

    private TestPaperStepConsumerG(TestPaperActivity activity) {
        this.activity = activity;
    }

    public static d_2 create(TestPaperActivity activity) {
        return new TestPaperStepConsumerG(activity);
    }

    @Override
    public void a(Object value) {
        // The cast fails with ClassCastException if the stream emits a non-Integer value.
        TestPaperActivity.access$9400(this.activity, (Integer) value);
    }
}

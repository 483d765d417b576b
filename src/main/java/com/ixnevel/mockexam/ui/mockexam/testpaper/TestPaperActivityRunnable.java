/*
 * Runnable that keeps one TestPaperActivity and, when run, calls TestPaperActivity.access$8700
 * with it; instances come only from create.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivityRunnable implements Runnable {
    private final TestPaperActivity activity;

    private TestPaperActivityRunnable(TestPaperActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(TestPaperActivity activity) {
        return new TestPaperActivityRunnable(activity);
    }

    @Override
    public void run() {
        TestPaperActivity.access$8700(this.activity);
    }
}

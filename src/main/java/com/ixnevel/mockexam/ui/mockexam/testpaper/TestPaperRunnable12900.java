/*
 * Runnable that, whenever it runs, calls TestPaperActivity.access$12900 with the activity captured
 * by create. It holds no other state.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperRunnable12900 implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperRunnable12900(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperRunnable12900(activity);
  }

  @Override
  public void run() {
    TestPaperActivity.access$12900(activity);
  }
}

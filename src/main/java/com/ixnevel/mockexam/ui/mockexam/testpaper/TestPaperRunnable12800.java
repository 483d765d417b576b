/*
 * Runnable that, whenever it runs, calls TestPaperActivity.access$12800 with the activity captured
 * by create. It holds no other state.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperRunnable12800 implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperRunnable12800(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperRunnable12800(activity);
  }

  @Override
  public void run() {
    TestPaperActivity.access$12800(activity);
  }
}

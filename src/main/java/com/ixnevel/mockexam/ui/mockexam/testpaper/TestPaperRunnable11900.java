/*
 * Runnable that, whenever it runs, calls TestPaperActivity.access$11900 with the activity captured
 * by create. It holds no other state.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperRunnable11900 implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperRunnable11900(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperRunnable11900(activity);
  }

  @Override
  public void run() {
    TestPaperActivity.access$11900(activity);
  }
}

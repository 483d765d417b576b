/*
 * Runnable that, whenever it runs, calls TestPaperActivity.access$12000 with the activity captured
 * by create. It holds no other state.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperRunnable12000 implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperRunnable12000(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperRunnable12000(activity);
  }

  @Override
  public void run() {
    TestPaperActivity.access$12000(activity);
  }
}

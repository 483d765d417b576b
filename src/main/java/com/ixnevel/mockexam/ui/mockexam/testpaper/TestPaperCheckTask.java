/*
 * Runnable that calls TestPaperActivity.access$8200 on the activity captured by create each time
 * it runs, and holds no other state.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperCheckTask implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperCheckTask(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperCheckTask(activity);
  }

  @Override public void run() {
    TestPaperActivity.access$8200(activity);
  }
}

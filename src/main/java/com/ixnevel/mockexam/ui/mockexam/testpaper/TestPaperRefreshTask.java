/*
 * Runnable that invokes TestPaperActivity.access$15500 on the captured activity each time it runs.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperRefreshTask implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperRefreshTask(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperRefreshTask(activity);
  }

  @Override public void run() {
    TestPaperActivity.access$15500(activity);
  }
}

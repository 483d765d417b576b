/*
 * Runnable that calls TestPaperActivity.access$13500 on the captured activity whenever it runs.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperResumeTask implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperResumeTask(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperResumeTask(activity);
  }

  @Override public void run() {
    TestPaperActivity.access$13500(activity);
  }
}

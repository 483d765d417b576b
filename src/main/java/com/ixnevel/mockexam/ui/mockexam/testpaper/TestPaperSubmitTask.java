/*
 * Runnable that invokes TestPaperActivity.access$8400 on the captured activity, passing nothing
 * else.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperSubmitTask implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperSubmitTask(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperSubmitTask(activity);
  }

  @Override public void run() {
    TestPaperActivity.access$8400(activity);
  }
}

/*
 * Runnable that calls TestPaperActivity.access$13400 on the activity fixed by create whenever it
 * is run.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperPauseTask implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperPauseTask(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperPauseTask(activity);
  }

  @Override public void run() {
    TestPaperActivity.access$13400(activity);
  }
}

/*
 * Runnable that, each time it runs, calls TestPaperActivity.access$15800 on the activity captured
 * by create, with nothing else.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperFinishTask implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperFinishTask(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperFinishTask(activity);
  }

  @Override public void run() {
    TestPaperActivity.access$15800(activity);
  }
}

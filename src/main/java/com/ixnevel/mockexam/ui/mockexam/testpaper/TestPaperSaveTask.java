/*
 * Runnable that calls TestPaperActivity.access$8600 on the activity held from create each time it
 * runs.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperSaveTask implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperSaveTask(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperSaveTask(activity);
  }

  @Override public void run() {
    TestPaperActivity.access$8600(activity);
  }
}

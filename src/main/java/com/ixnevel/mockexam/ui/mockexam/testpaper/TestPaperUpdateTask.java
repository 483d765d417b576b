/*
 * Runnable that calls update() on the captured activity each time it runs. TestPaperJumpTask makes
 * the same call.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperUpdateTask implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperUpdateTask(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperUpdateTask(activity);
  }

  @Override public void run() {
    activity.update();
  }
}

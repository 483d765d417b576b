/*
 * Runnable that calls update() directly on the captured activity. TestPaperUpdateTask makes the
 * same call.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperJumpTask implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperJumpTask(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperJumpTask(activity);
  }

  @Override public void run() {
    activity.update();
  }
}

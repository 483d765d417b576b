/*
 * Wraps a call to TestPaperActivity.access$10600 on the activity captured by create, so that call
 * can be passed wherever a Runnable is expected.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class ActivityRunnableOne implements Runnable {
  private final TestPaperActivity activity;

  private ActivityRunnableOne(TestPaperActivity activity) {
    this.activity = activity;
  }

  /**
   * Each call returns a new instance bound to the given activity. The constructor is private, so
   * other classes go through here.
   */
  public static Runnable create(TestPaperActivity activity) {
    return new ActivityRunnableOne(activity);
  }

  @Override
  public void run() {
    TestPaperActivity.access$10600(activity);
  }
}

/*
 * Wraps a call to TestPaperActivity.access$10900 on the activity captured by create, so that call
 * can be passed wherever a Runnable is expected.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class ActivityRunnableFour implements Runnable {
  /**
   * This is a strong reference, so the activity stays reachable for as long as this runnable is.
   */
  private final TestPaperActivity activity;

  private ActivityRunnableFour(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new ActivityRunnableFour(activity);
  }

  @Override
  public void run() {
    TestPaperActivity.access$10900(activity);
  }
}

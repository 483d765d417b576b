/*
 * Runnable that calls runPendingAction directly on the activity captured by create, instead of
 * going through a static access method.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperRunnablePending implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperRunnablePending(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperRunnablePending(activity);
  }

  @Override
  public void run() {
    activity.runPendingAction();
  }
}

/*
 * Runnable that invokes TestPaperActivity.access$13900 on the activity given to create, each time
 * it runs.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperStopTask implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperStopTask(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperStopTask(activity);
  }

  @Override public void run() {
    TestPaperActivity.access$13900(activity);
  }
}

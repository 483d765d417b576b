/*
 * Runnable that invokes TestPaperActivity.access$15600 for the activity given to create, passing
 * no other data.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperReloadTask implements Runnable {
  private final TestPaperActivity activity;

  private TestPaperReloadTask(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new TestPaperReloadTask(activity);
  }

  @Override public void run() {
    TestPaperActivity.access$15600(activity);
  }
}

/*
 * Runnable that calls TestPaperActivity.access$15100 with an int position and a title string. Both
 * are captured once by create and repeated on every run.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperPositionTitleTask implements Runnable {
  private final TestPaperActivity activity;

  private final int position;

  private final String title;

  private TestPaperPositionTitleTask(TestPaperActivity activity, int position, String title) {
    this.activity = activity;
    this.position = position;
    this.title = title;
  }

  public static Runnable create(TestPaperActivity activity, int position, String title) {
    return new TestPaperPositionTitleTask(activity, position, title);
  }

  @Override public void run() {
    TestPaperActivity.access$15100(activity, position, title);
  }
}

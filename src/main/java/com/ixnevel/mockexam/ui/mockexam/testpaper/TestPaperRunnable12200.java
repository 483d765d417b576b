/*
 * Runnable that, when run, passes the activity and a score to TestPaperActivity.access$12200.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperRunnable12200 implements Runnable {
  private final TestPaperActivity activity;
  /**
   * A primitive double copied at create time, so every run sees the value as it was then.
   */
  private final double score;

  private TestPaperRunnable12200(TestPaperActivity activity, double score) {
    this.activity = activity;
    this.score = score;
  }

  public static Runnable create(TestPaperActivity activity, double score) {
    return new TestPaperRunnable12200(activity, score);
  }

  @Override
  public void run() {
    TestPaperActivity.access$12200(activity, score);
  }
}

/*
 * Runnable that stores a name, a position and a label at creation. When it runs, it passes them in
 * that order, with the activity, to TestPaperActivity.access$12100.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperRunnable12100 implements Runnable {
  private final TestPaperActivity activity;
  private final String name;
  /**
   * An int copied at creation, so changes the caller makes afterwards do not reach the run.
   */
  private final int position;
  private final String label;

  private TestPaperRunnable12100(TestPaperActivity activity, String name, int position,
      String label) {
    this.activity = activity;
    this.name = name;
    this.position = position;
    this.label = label;
  }

  public static Runnable create(TestPaperActivity activity, String name, int position,
      String label) {
    return new TestPaperRunnable12100(activity, name, position, label);
  }

  @Override
  public void run() {
    TestPaperActivity.access$12100(activity, name, position, label);
  }
}

/*
 * Wraps the activity's own runScheduledTask instance method as a Runnable, bound to the activity
 * passed to create.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class ActivityRunnableThree implements Runnable {
  private final TestPaperActivity activity;

  private ActivityRunnableThree(TestPaperActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestPaperActivity activity) {
    return new ActivityRunnableThree(activity);
  }

  @Override
  public void run() {
    // This calls the instance method directly rather than a static access$ entry point like the
    // sibling runnables.
    activity.runScheduledTask();
  }
}

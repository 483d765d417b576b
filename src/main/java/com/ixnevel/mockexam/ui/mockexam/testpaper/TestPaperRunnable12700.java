/*
 * Runnable that, when run, passes the activity, two strings and an entity to
 * TestPaperActivity.access$12700.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperRunnable12700 implements Runnable {
  private final TestPaperActivity activity;
  private final String first;
  private final String second;
  private final TestPaperEntity entity;

  private TestPaperRunnable12700(TestPaperActivity activity, String first, String second,
      TestPaperEntity entity) {
    this.activity = activity;
    this.first = first;
    this.second = second;
    this.entity = entity;
  }

  public static Runnable create(TestPaperActivity activity, String first, String second,
      TestPaperEntity entity) {
    return new TestPaperRunnable12700(activity, first, second, entity);
  }

  @Override
  public void run() {
    // Both strings share a type, so swapping first and second at create would still compile. The
    // order given to create is the order access$12700 receives.
    TestPaperActivity.access$12700(activity, first, second, entity);
  }
}

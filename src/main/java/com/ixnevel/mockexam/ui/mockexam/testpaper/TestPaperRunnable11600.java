/*
 * Runnable that, whenever it runs, calls TestPaperActivity.access$11600 with the activity and
 * entity captured by create. Both references are final, so every run uses the same pair.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperRunnable11600 implements Runnable {
  private final TestPaperActivity activity;
  private final TestPaperEntity entity;

  private TestPaperRunnable11600(TestPaperActivity activity, TestPaperEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  public static Runnable create(TestPaperActivity activity, TestPaperEntity entity) {
    return new TestPaperRunnable11600(activity, entity);
  }

  @Override
  public void run() {
    TestPaperActivity.access$11600(activity, entity);
  }
}

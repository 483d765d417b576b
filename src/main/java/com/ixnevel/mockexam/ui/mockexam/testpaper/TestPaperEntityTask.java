/*
 * Runnable that calls TestPaperActivity.access$8300 with the activity and the TestPaperEntity
 * fixed by create. Each run passes the same two references.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperEntityTask implements Runnable {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  private TestPaperEntityTask(TestPaperActivity activity, TestPaperEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  public static Runnable create(TestPaperActivity activity, TestPaperEntity entity) {
    return new TestPaperEntityTask(activity, entity);
  }

  @Override public void run() {
    TestPaperActivity.access$8300(activity, entity);
  }
}

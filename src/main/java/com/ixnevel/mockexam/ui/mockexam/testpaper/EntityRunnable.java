/*
 * Binds an activity and an entity so that TestPaperActivity.access$10500 can later be invoked with
 * that pair through a no-argument Runnable.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class EntityRunnable implements Runnable {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  /**
   * Both fields are final. The runnable always passes these exact two references, however many
   * times it runs.
   */
  private EntityRunnable(TestPaperActivity activity, TestPaperEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  public static Runnable create(TestPaperActivity activity, TestPaperEntity entity) {
    return new EntityRunnable(activity, entity);
  }

  @Override
  public void run() {
    TestPaperActivity.access$10500(activity, entity);
  }
}

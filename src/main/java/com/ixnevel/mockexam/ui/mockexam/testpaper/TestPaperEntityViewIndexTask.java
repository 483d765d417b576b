/*
 * Runnable that calls TestPaperActivity.access$7500 with an entity, a View and an int.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperEntityViewIndexTask implements Runnable {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  private final View view;

  /**
   * Unlike TestPaperEntityViewIndexConsumer, which takes its int from each emission, this value is
   * fixed at construction, so every run repeats the same index.
   */
  private final int index;

  private TestPaperEntityViewIndexTask(TestPaperActivity activity, TestPaperEntity entity, View view,
      int index) {
    this.activity = activity;
    this.entity = entity;
    this.view = view;
    this.index = index;
  }

  public static Runnable create(TestPaperActivity activity, TestPaperEntity entity, View view, int index) {
    return new TestPaperEntityViewIndexTask(activity, entity, view, index);
  }

  @Override public void run() {
    TestPaperActivity.access$7500(activity, entity, view, index);
  }
}

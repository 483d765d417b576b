/*
 * Runnable that calls TestPaperActivity.access$15900 with an entity, a boolean and a View, all
 * fixed by create.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperEntityFlagViewTask implements Runnable {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  /**
   * The value is captured at creation, so a run uses the flag as it was then, not any later value
   * the caller holds.
   */
  private final boolean flag;

  private final View view;

  private TestPaperEntityFlagViewTask(TestPaperActivity activity, TestPaperEntity entity, boolean flag,
      View view) {
    this.activity = activity;
    this.entity = entity;
    this.flag = flag;
    this.view = view;
  }

  public static Runnable create(TestPaperActivity activity, TestPaperEntity entity, boolean flag,
      View view) {
    return new TestPaperEntityFlagViewTask(activity, entity, flag, view);
  }

  @Override public void run() {
    // The arguments go in the order entity, flag, view, which differs from the parameter order of
    // the consumers that take a View.
    TestPaperActivity.access$15900(activity, entity, flag, view);
  }
}

/*
 * Runnable that, when run, passes the activity, a view and an entity to
 * TestPaperActivity.access$13100. The view comes before the entity, matching the order create
 * takes them.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperRunnable13100 implements Runnable {
  private final TestPaperActivity activity;
  private final View view;
  private final TestPaperEntity entity;

  private TestPaperRunnable13100(TestPaperActivity activity, View view, TestPaperEntity entity) {
    this.activity = activity;
    this.view = view;
    this.entity = entity;
  }

  public static Runnable create(TestPaperActivity activity, View view, TestPaperEntity entity) {
    return new TestPaperRunnable13100(activity, view, entity);
  }

  @Override
  public void run() {
    // All three references are final, so repeated runs act on the same activity, view and entity.
    TestPaperActivity.access$13100(activity, view, entity);
  }
}

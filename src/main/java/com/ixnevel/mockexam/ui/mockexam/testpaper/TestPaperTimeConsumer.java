package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

/**
 * Consumer that combines a captured entity and view with each emitted integer value.
 */
final class TestPaperTimeConsumer implements b.a.d.d_2 {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  private final View view;

  private TestPaperTimeConsumer(TestPaperActivity activity, TestPaperEntity entity, View view) {
    this.activity = activity;
    this.entity = entity;
    this.view = view;
  }

  public static b.a.d.d_2 create(TestPaperActivity activity, TestPaperEntity entity, View view) {
    return new TestPaperTimeConsumer(activity, entity, view);
  }

  @Override public void a(Object value) {
    // Non-Integer values throw ClassCastException at this cast.
    TestPaperActivity.access$7000(activity, entity, view, (Integer) value);
  }
}

package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

/**
 * Consumer that pairs each emitted integer with a fixed entity and view captured at creation.
 */
final class TestPaperViewEntityConsumer implements b.a.d.d_2 {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  private final View view;

  private TestPaperViewEntityConsumer(TestPaperActivity activity, TestPaperEntity entity, View view) {
    this.activity = activity;
    this.entity = entity;
    this.view = view;
  }

  public static b.a.d.d_2 create(TestPaperActivity activity, TestPaperEntity entity, View view) {
    return new TestPaperViewEntityConsumer(activity, entity, view);
  }

  @Override public void a(Object value) {
    // The value is cast to Integer here; other types throw ClassCastException before the activity
    // is reached.
    TestPaperActivity.access$6900(activity, entity, view, (Integer) value);
  }
}

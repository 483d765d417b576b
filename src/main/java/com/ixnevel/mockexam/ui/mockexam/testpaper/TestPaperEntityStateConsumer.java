package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

/**
 * Consumer that pairs a captured entity with each emitted integer value and forwards both to the
 * activity.
 */
final class TestPaperEntityStateConsumer implements b.a.d.d_2 {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  private TestPaperEntityStateConsumer(TestPaperActivity activity, TestPaperEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  public static b.a.d.d_2 create(TestPaperActivity activity, TestPaperEntity entity) {
    return new TestPaperEntityStateConsumer(activity, entity);
  }

  @Override public void a(Object value) {
    // A non-Integer value throws ClassCastException at this cast.
    TestPaperActivity.access$8100(activity, entity, (Integer) value);
  }
}

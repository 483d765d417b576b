package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

/**
 * Captures the activity and entity so that each received value can be forwarded to access$11200
 * with them.
 */
final class TestPaperConsumer11200 implements b.a.d.d_2 {
  private final TestPaperActivity activity;
  private final TestPaperEntity entity;

  private TestPaperConsumer11200(TestPaperActivity activity, TestPaperEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  public static b.a.d.d_2 create(TestPaperActivity activity, TestPaperEntity entity) {
    return new TestPaperConsumer11200(activity, entity);
  }

  @Override
  public void a(Object value) {
    // The value must be an Integer or null, or the cast throws before the activity is reached.
    TestPaperActivity.access$11200(activity, entity, (Integer) value);
  }
}

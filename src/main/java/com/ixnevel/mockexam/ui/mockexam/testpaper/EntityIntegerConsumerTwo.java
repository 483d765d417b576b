package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

/**
 * Captures only the activity and entity; the forwarded call has no view argument.
 */
final class EntityIntegerConsumerTwo implements b.a.d.d_2 {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  private EntityIntegerConsumerTwo(TestPaperActivity activity, TestPaperEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  public static b.a.d.d_2 create(TestPaperActivity activity, TestPaperEntity entity) {
    return new EntityIntegerConsumerTwo(activity, entity);
  }

  @Override
  public void a(Object o) {
    // The cast requires an Integer or null; any other type throws here.
    TestPaperActivity.access$10400(activity, entity, (Integer) o);
  }
}

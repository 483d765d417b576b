/*
 * Adapts an RxJava Consumer to TestPaperActivity.access$9800. It supplies the activity and entity
 * bound in create, plus each emitted value as an Integer.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class EntityIntegerConsumerOne implements Consumer {
  private final TestPaperActivity activity;

  /**
   * The entity is fixed at creation, so every accept call passes this same instance.
   */
  private final TestPaperEntity entity;

  private EntityIntegerConsumerOne(TestPaperActivity activity, TestPaperEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  public static Consumer create(TestPaperActivity activity, TestPaperEntity entity) {
    return new EntityIntegerConsumerOne(activity, entity);
  }

  @Override
  public void accept(Object o) {
    // Consumer is used as a raw type, so values arrive as Object. A value that is not an Integer
    // throws ClassCastException here, while null passes through the cast unchanged.
    TestPaperActivity.access$9800(activity, entity, (Integer) o);
  }
}

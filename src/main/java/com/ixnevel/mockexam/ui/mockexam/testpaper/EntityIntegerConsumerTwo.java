/*
 * Adapts an RxJava Consumer to TestPaperActivity.access$10400. It supplies the activity and entity
 * bound in create, plus each emitted value as an Integer.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class EntityIntegerConsumerTwo implements Consumer {
  private final TestPaperActivity activity;

  /**
   * The entity is fixed at creation, so every accept call passes this same instance.
   */
  private final TestPaperEntity entity;

  private EntityIntegerConsumerTwo(TestPaperActivity activity, TestPaperEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  public static Consumer create(TestPaperActivity activity, TestPaperEntity entity) {
    return new EntityIntegerConsumerTwo(activity, entity);
  }

  @Override
  public void accept(Object o) {
    // Values arrive as Object through the raw Consumer. A non-Integer throws ClassCastException at
    // this cast, while null is forwarded as is.
    TestPaperActivity.access$10400(activity, entity, (Integer) o);
  }
}

/*
 * Consumer that forwards each emitted Integer, together with the entity given to create, to
 * TestPaperActivity.access$8100.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperEntityStateConsumer implements Consumer {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  private TestPaperEntityStateConsumer(TestPaperActivity activity, TestPaperEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  public static Consumer create(TestPaperActivity activity, TestPaperEntity entity) {
    return new TestPaperEntityStateConsumer(activity, entity);
  }

  /**
   * A value that is not an Integer fails this cast with ClassCastException.
   */
  @Override public void accept(Object value) {
    TestPaperActivity.access$8100(activity, entity, (Integer) value);
  }
}

/*
 * Each emitted Integer goes, together with the entity fixed at create, to
 * TestPaperActivity.access$7100 on the captured activity.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperEntityConsumer implements Consumer {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  private TestPaperEntityConsumer(TestPaperActivity activity, TestPaperEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  public static Consumer create(TestPaperActivity activity, TestPaperEntity entity) {
    return new TestPaperEntityConsumer(activity, entity);
  }

  /**
   * An emission of any other type throws ClassCastException at this cast.
   */
  @Override public void accept(Object value) {
    TestPaperActivity.access$7100(activity, entity, (Integer) value);
  }
}

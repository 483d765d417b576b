/*
 * RxJava consumer that casts each emitted value to Integer and passes it to
 * TestPaperActivity.access$11200, together with the activity and entity captured by create.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperConsumer11200 implements Consumer {
  private final TestPaperActivity activity;
  private final TestPaperEntity entity;

  private TestPaperConsumer11200(TestPaperActivity activity, TestPaperEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  public static Consumer create(TestPaperActivity activity, TestPaperEntity entity) {
    return new TestPaperConsumer11200(activity, entity);
  }

  @Override
  public void accept(Object value) {
    // A null value passes the cast unchanged, and any other non-Integer type throws
    // ClassCastException.
    TestPaperActivity.access$11200(activity, entity, (Integer) value);
  }
}

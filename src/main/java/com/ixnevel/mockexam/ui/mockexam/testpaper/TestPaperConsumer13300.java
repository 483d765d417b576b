/*
 * RxJava consumer that casts each emitted value to Integer and passes it to
 * TestPaperActivity.access$13300. It also passes the activity, view and entity fixed at creation,
 * with the view placed before the entity.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperConsumer13300 implements Consumer {
  private final TestPaperActivity activity;
  private final View view;
  private final TestPaperEntity entity;

  private TestPaperConsumer13300(TestPaperActivity activity, View view, TestPaperEntity entity) {
    this.activity = activity;
    this.view = view;
    this.entity = entity;
  }

  public static Consumer create(TestPaperActivity activity, View view, TestPaperEntity entity) {
    return new TestPaperConsumer13300(activity, view, entity);
  }

  @Override
  public void accept(Object value) {
    // The argument order here (view, then entity) must match the access$13300 signature. A
    // non-Integer value throws ClassCastException.
    TestPaperActivity.access$13300(activity, view, entity, (Integer) value);
  }
}

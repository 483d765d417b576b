/*
 * RxJava consumer that casts each emitted value to Integer and passes it to
 * TestPaperActivity.access$11100. It also passes the activity, entity and view that were fixed
 * when create was called.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperConsumer11100 implements Consumer {
  private final TestPaperActivity activity;
  private final TestPaperEntity entity;
  private final View view;

  private TestPaperConsumer11100(TestPaperActivity activity, TestPaperEntity entity, View view) {
    this.activity = activity;
    this.entity = entity;
    this.view = view;
  }

  public static Consumer create(TestPaperActivity activity, TestPaperEntity entity, View view) {
    return new TestPaperConsumer11100(activity, entity, view);
  }

  @Override
  public void accept(Object value) {
    // A null value passes the cast as null, and any non-Integer value throws ClassCastException
    // before the activity is reached.
    TestPaperActivity.access$11100(activity, entity, view, (Integer) value);
  }
}

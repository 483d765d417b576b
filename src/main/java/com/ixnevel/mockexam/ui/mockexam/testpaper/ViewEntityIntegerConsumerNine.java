/*
 * Adapts an RxJava Consumer to TestPaperActivity.access$11000. It passes the activity, entity and
 * view bound in create, together with each emitted value cast to Integer.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class ViewEntityIntegerConsumerNine implements Consumer {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  private final View view;

  private ViewEntityIntegerConsumerNine(TestPaperActivity activity, TestPaperEntity entity,
      View view) {
    this.activity = activity;
    this.entity = entity;
    this.view = view;
  }

  public static Consumer create(TestPaperActivity activity, TestPaperEntity entity, View view) {
    return new ViewEntityIntegerConsumerNine(activity, entity, view);
  }

  @Override
  public void accept(Object o) {
    // The arguments go in the order activity, entity, view, value. A non-Integer value raises
    // ClassCastException at the cast, while null is passed on unchanged.
    TestPaperActivity.access$11000(activity, entity, view, (Integer) o);
  }
}

/*
 * Passes each emitted Integer to TestPaperActivity.access$7000, together with the entity and View
 * that create captured.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperTimeConsumer implements Consumer {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  private final View view;

  private TestPaperTimeConsumer(TestPaperActivity activity, TestPaperEntity entity, View view) {
    this.activity = activity;
    this.entity = entity;
    this.view = view;
  }

  public static Consumer create(TestPaperActivity activity, TestPaperEntity entity, View view) {
    return new TestPaperTimeConsumer(activity, entity, view);
  }

  /**
   * An emitted value that is not an Integer throws ClassCastException here.
   */
  @Override public void accept(Object value) {
    TestPaperActivity.access$7000(activity, entity, view, (Integer) value);
  }
}

/*
 * Passes each emitted Integer to TestPaperActivity.access$7400 along with an entity and a View
 * captured at create. The int comes from the stream, not from construction.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperEntityViewIndexConsumer implements Consumer {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  private final View view;

  private TestPaperEntityViewIndexConsumer(TestPaperActivity activity, TestPaperEntity entity, View view) {
    this.activity = activity;
    this.entity = entity;
    this.view = view;
  }

  public static Consumer create(TestPaperActivity activity, TestPaperEntity entity, View view) {
    return new TestPaperEntityViewIndexConsumer(activity, entity, view);
  }

  /**
   * Non-Integer emissions throw ClassCastException here.
   */
  @Override public void accept(Object value) {
    TestPaperActivity.access$7400(activity, entity, view, (Integer) value);
  }
}

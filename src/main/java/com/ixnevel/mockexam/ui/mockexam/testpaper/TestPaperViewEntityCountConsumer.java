/*
 * Forwards each emitted Integer to TestPaperActivity.access$7800, together with a View and an
 * entity captured at creation.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperViewEntityCountConsumer implements Consumer {
  private final TestPaperActivity activity;

  private final View view;

  private final TestPaperEntity entity;

  /**
   * Unlike most consumers here, this one takes the View before the entity, both in create and in
   * the forwarded call. Keep that order when editing call sites.
   */
  private TestPaperViewEntityCountConsumer(TestPaperActivity activity, View view, TestPaperEntity entity) {
    this.activity = activity;
    this.view = view;
    this.entity = entity;
  }

  public static Consumer create(TestPaperActivity activity, View view, TestPaperEntity entity) {
    return new TestPaperViewEntityCountConsumer(activity, view, entity);
  }

  /**
   * The cast fails with ClassCastException on any value that is not an Integer.
   */
  @Override public void accept(Object value) {
    TestPaperActivity.access$7800(activity, view, entity, (Integer) value);
  }
}

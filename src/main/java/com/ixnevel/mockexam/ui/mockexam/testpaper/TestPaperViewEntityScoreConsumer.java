/*
 * Sends each Integer emission to TestPaperActivity.access$8000, along with the View and entity
 * captured by create.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperViewEntityScoreConsumer implements Consumer {
  private final TestPaperActivity activity;

  private final View view;

  private final TestPaperEntity entity;

  /**
   * The parameters come in the order View then entity, as in TestPaperViewEntityCountConsumer.
   * They are forwarded in that same order.
   */
  private TestPaperViewEntityScoreConsumer(TestPaperActivity activity, View view, TestPaperEntity entity) {
    this.activity = activity;
    this.view = view;
    this.entity = entity;
  }

  public static Consumer create(TestPaperActivity activity, View view, TestPaperEntity entity) {
    return new TestPaperViewEntityScoreConsumer(activity, view, entity);
  }

  /**
   * A value of any other type throws ClassCastException at this cast.
   */
  @Override public void accept(Object value) {
    TestPaperActivity.access$8000(activity, view, entity, (Integer) value);
  }
}

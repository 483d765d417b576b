/*
 * Consumer that forwards each emitted Integer to TestPaperActivity.access$6900, along with the
 * entity and View fixed by create.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperViewEntityConsumer implements Consumer {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  private final View view;

  private TestPaperViewEntityConsumer(TestPaperActivity activity, TestPaperEntity entity, View view) {
    this.activity = activity;
    this.entity = entity;
    this.view = view;
  }

  public static Consumer create(TestPaperActivity activity, TestPaperEntity entity, View view) {
    return new TestPaperViewEntityConsumer(activity, entity, view);
  }

  /**
   * The cast throws ClassCastException for any value that is not an Integer.
   */
  @Override public void accept(Object value) {
    TestPaperActivity.access$6900(activity, entity, view, (Integer) value);
  }
}

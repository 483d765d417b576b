/*
 * Adapts an RxJava Consumer so that each Integer it receives reaches
 * TestPaperActivity.access$7700, together with the entity and View captured by create.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperResultConsumer implements Consumer {
  private final TestPaperActivity activity;

  private final TestPaperEntity entity;

  private final View view;

  private TestPaperResultConsumer(TestPaperActivity activity, TestPaperEntity entity, View view) {
    this.activity = activity;
    this.entity = entity;
    this.view = view;
  }

  public static Consumer create(TestPaperActivity activity, TestPaperEntity entity, View view) {
    return new TestPaperResultConsumer(activity, entity, view);
  }

  /**
   * If the emitted value is not an Integer, the cast throws ClassCastException before the activity
   * is called.
   */
  @Override public void accept(Object value) {
    TestPaperActivity.access$7700(activity, entity, view, (Integer) value);
  }
}

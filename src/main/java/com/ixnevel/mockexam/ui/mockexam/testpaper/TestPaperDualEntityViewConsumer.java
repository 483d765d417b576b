/*
 * Passes each Integer from an RxJava stream to TestPaperActivity.access$7200. The call also
 * carries two TestPaperEntity references and a View, all captured by create.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;

final class TestPaperDualEntityViewConsumer implements Consumer {
  private final TestPaperActivity activity;

  /**
   * The two entities share a type, so the compiler cannot catch swapped arguments at a create call
   * site. They reach access$7200 in the same order create received them.
   */
  private final TestPaperEntity firstEntity;

  private final TestPaperEntity secondEntity;

  private final View view;

  private TestPaperDualEntityViewConsumer(TestPaperActivity activity, TestPaperEntity firstEntity,
      TestPaperEntity secondEntity, View view) {
    this.activity = activity;
    this.firstEntity = firstEntity;
    this.secondEntity = secondEntity;
    this.view = view;
  }

  public static Consumer create(TestPaperActivity activity, TestPaperEntity firstEntity,
      TestPaperEntity secondEntity, View view) {
    return new TestPaperDualEntityViewConsumer(activity, firstEntity, secondEntity, view);
  }

  /**
   * Fails with ClassCastException if the stream emits anything other than an Integer.
   */
  @Override public void accept(Object value) {
    TestPaperActivity.access$7200(activity, firstEntity, secondEntity, view, (Integer) value);
  }
}

/*
 * Consumer that passes each emitted Integer to
 * TestPaperActivity.StartTestTaskCallback.handleQuestionType, with the callback captured by
 * create. It does not hold the activity itself.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

final class TestPaperPageCountConsumer implements Consumer {
  private final TestPaperActivity.StartTestTaskCallback callback;

  private TestPaperPageCountConsumer(TestPaperActivity.StartTestTaskCallback callback) {
    this.callback = callback;
  }

  public static Consumer create(TestPaperActivity.StartTestTaskCallback callback) {
    return new TestPaperPageCountConsumer(callback);
  }

  /**
   * A non-Integer emission throws ClassCastException at this cast.
   */
  @Override public void accept(Object value) {
    TestPaperActivity.StartTestTaskCallback.handleQuestionType(callback, (Integer) value);
  }
}

/*
 * Consumer that sends each emitted Integer to
 * TestPaperActivity.StartTestTaskCallback.stayOnQuestion, using the callback captured by create.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

final class TestPaperScoreConsumer implements Consumer {
  private final TestPaperActivity.StartTestTaskCallback callback;

  private TestPaperScoreConsumer(TestPaperActivity.StartTestTaskCallback callback) {
    this.callback = callback;
  }

  public static Consumer create(TestPaperActivity.StartTestTaskCallback callback) {
    return new TestPaperScoreConsumer(callback);
  }

  /**
   * The cast needs an Integer; any other type throws ClassCastException.
   */
  @Override public void accept(Object value) {
    TestPaperActivity.StartTestTaskCallback.stayOnQuestion(callback, (Integer) value);
  }
}

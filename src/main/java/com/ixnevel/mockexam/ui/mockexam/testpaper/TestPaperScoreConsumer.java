package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

/**
 * Consumer for integer values routed to the callback; same cast rule as the page count consumer.
 */
final class TestPaperScoreConsumer implements Consumer {
  private final TestPaperActivity$4 callback;

  private TestPaperScoreConsumer(TestPaperActivity$4 callback) {
    this.callback = callback;
  }

  public static Consumer create(TestPaperActivity$4 callback) {
    return new TestPaperScoreConsumer(callback);
  }

  @Override public void accept(Object value) {
    // Passing a non-Integer fails at this cast before reaching the callback.
    TestPaperActivity$4.access$4000(callback, (Integer) value);
  }
}

package com.ixnevel.mockexam.ui.mockexam.testpaper;

/**
 * Consumer for integer values routed to the callback; same cast rule as the page count consumer.
 */
final class TestPaperScoreConsumer implements b.a.d.d_2 {
  private final TestPaperActivity$4 callback;

  private TestPaperScoreConsumer(TestPaperActivity$4 callback) {
    this.callback = callback;
  }

  public static b.a.d.d_2 create(TestPaperActivity$4 callback) {
    return new TestPaperScoreConsumer(callback);
  }

  @Override public void a(Object value) {
    // Passing a non-Integer fails at this cast before reaching the callback.
    TestPaperActivity$4.access$4000(callback, (Integer) value);
  }
}

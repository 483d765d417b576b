package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

/**
 * Consumer that unboxes each emitted value as an Integer and passes it to the enclosing callback
 * object.
 */
final class TestPaperPageCountConsumer implements Consumer {
  private final TestPaperActivity$4 callback;

  private TestPaperPageCountConsumer(TestPaperActivity$4 callback) {
    this.callback = callback;
  }

  public static Consumer create(TestPaperActivity$4 callback) {
    return new TestPaperPageCountConsumer(callback);
  }

  @Override public void accept(Object value) {
    // A non-Integer value throws ClassCastException here; a null passes through uncast-checked.
    TestPaperActivity$4.access$3600(callback, (Integer) value);
  }
}

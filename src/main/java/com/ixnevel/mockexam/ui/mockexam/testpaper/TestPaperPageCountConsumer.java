package com.ixnevel.mockexam.ui.mockexam.testpaper;

/**
 * Consumer that unboxes each emitted value as an Integer and passes it to the enclosing callback
 * object.
 */
final class TestPaperPageCountConsumer implements b.a.d.d_2 {
  private final TestPaperActivity$4 callback;

  private TestPaperPageCountConsumer(TestPaperActivity$4 callback) {
    this.callback = callback;
  }

  public static b.a.d.d_2 create(TestPaperActivity$4 callback) {
    return new TestPaperPageCountConsumer(callback);
  }

  @Override public void a(Object value) {
    // A non-Integer value throws ClassCastException here; a null passes through uncast-checked.
    TestPaperActivity$4.access$3600(callback, (Integer) value);
  }
}

package com.ixnevel.mockexam.ui.mockexam.testpaper;

/**
 * Holds no state, so a single shared instance is reused for every call to create.
 */
final class TestPaperConsumer13600 implements b.a.d.d_2 {
  private static final TestPaperConsumer13600 INSTANCE = new TestPaperConsumer13600();

  private TestPaperConsumer13600() {
  }

  public static b.a.d.d_2 create() {
    return INSTANCE;
  }

  @Override
  public void a(Object value) {
    // Only the Integer value is passed on; no activity is involved.
    TestPaperActivity.access$13600((Integer) value);
  }
}

package com.squareup.eventbus;

/**
 * Thread-local boolean flag that starts out false for each thread.
 */
class PostingFlag extends ThreadLocal<Boolean> {
  final Bus bus;

  PostingFlag(Bus bus) {
    this.bus = bus;
  }

  @Override protected Boolean initialValue() {
    return createFlag();
  }

  /**
   * Subclasses may override this. initialValue calls it once per thread.
   */
  protected Boolean createFlag() {
    return false;
  }
}

/*
 * Thread check run against a Bus; NO_OP accepts any thread, MAIN_THREAD throws off the main
 * thread.
 */
package com.squareup.eventbus;

public interface ThreadEnforcer {
  ThreadEnforcer NO_OP = new NoOpThreadEnforcer();
  ThreadEnforcer MAIN_THREAD = new MainThreadEnforcer();

  void enforce(Bus bus);
}

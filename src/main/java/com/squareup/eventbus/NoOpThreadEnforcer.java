/*
 * Thread check that does nothing, so a bus may be used from any thread.
 */
package com.squareup.eventbus;

final class NoOpThreadEnforcer implements ThreadEnforcer {
  @Override public void enforce(Bus bus) { }
}

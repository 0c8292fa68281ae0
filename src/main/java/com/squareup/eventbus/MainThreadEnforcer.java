/*
 * Throws IllegalStateException on any thread whose looper is not the main one, naming the bus and
 * current looper, which is null without one.
 */
package com.squareup.eventbus;

import android.os.Looper;

final class MainThreadEnforcer implements ThreadEnforcer {
  @Override public void enforce(Bus bus) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalStateException("Event bus " + bus + " accessed from non-main thread " + Looper.myLooper());
    }
  }
}

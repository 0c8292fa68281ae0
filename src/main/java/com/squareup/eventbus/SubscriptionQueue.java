package com.squareup.eventbus;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Thread-local queue of {@link Subscription}s belonging to a {@link Bus}.
 */
class SubscriptionQueue extends ThreadLocal<ConcurrentLinkedQueue<Subscription>> {
  final Bus bus;

  SubscriptionQueue(Bus bus) {
    this.bus = bus;
  }

  /**
   * Runs on each thread's first get, so every thread gets its own queue.
   */
  @Override protected ConcurrentLinkedQueue<Subscription> initialValue() {
    return createQueue();
  }

  /**
   * Creates the empty queue each thread starts with.
   */
  protected ConcurrentLinkedQueue<Subscription> createQueue() {
    return new ConcurrentLinkedQueue<Subscription>();
  }
}

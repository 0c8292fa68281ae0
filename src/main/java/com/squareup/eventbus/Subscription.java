package com.squareup.eventbus;

/**
 * Pairs a target object with an {@link EventHandler}.
 */
class Subscription {
  final Object target;
  final EventHandler handler;

  /**
   * Both references are stored as given, and neither is checked for null.
   */
  public Subscription(Object target, EventHandler handler) {
    this.target = target;
    this.handler = handler;
  }
}

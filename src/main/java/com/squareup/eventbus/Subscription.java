package com.squareup.eventbus;

/**
 * Pairs a posted event with an {@link EventHandler} that is to receive it.
 */
class Subscription {
  final Object event;
  final EventHandler handler;

  /**
   * Both references are stored as given, and neither is checked for null.
   */
  public Subscription(Object event, EventHandler handler) {
    this.event = event;
    this.handler = handler;
  }
}

/*
 * Finds an object's subscriber handlers and producers, keyed by event class; DEFAULT uses
 * DefaultHandlerFinder.
 */
package com.squareup.eventbus;

import java.util.Map;
import java.util.Set;

interface HandlerFinder {
  HandlerFinder DEFAULT = new DefaultHandlerFinder();

  Map<Class<?>, Set<EventHandler>> findSubscribers(Object object);

  Map<Class<?>, Producer> findProducers(Object object);
}

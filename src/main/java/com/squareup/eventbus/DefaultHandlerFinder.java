/*
 * HandlerFinder that passes both lookups to the static methods of AnnotatedHandlerFinder and
 * returns their maps unchanged.
 */
package com.squareup.eventbus;

import java.util.Map;
import java.util.Set;

final class DefaultHandlerFinder implements HandlerFinder {
  @Override public Map<Class<?>, Producer> findProducers(Object object) {
    return AnnotatedHandlerFinder.findProducers(object);
  }

  @Override public Map<Class<?>, Set<EventHandler>> findSubscribers(Object object) {
    return AnnotatedHandlerFinder.findSubscribers(object);
  }
}

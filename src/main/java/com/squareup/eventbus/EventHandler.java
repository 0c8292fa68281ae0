/*
 * Binds one subscriber method to its target object and calls it reflectively, carrying a valid
 * flag that the bus clears on unregister.
 */
package com.squareup.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One {@link Subscribe} method of one registered object.
 */
class EventHandler {
  final Object target;
  private final Method method;
  /** Cleared on unregister, so that events already queued for it are dropped. */
  private volatile boolean valid = true;

  EventHandler(Object target, Method method) {
    this.target = target;
    this.method = method;
    // Lets the bus call handler methods that are not public.
    method.setAccessible(true);
  }

  boolean isValid() {
    return valid;
  }

  void invalidate() {
    valid = false;
  }

  void handleEvent(Object event) {
    try {
      method.invoke(target, event);
    } catch (IllegalAccessException e) {
      // Access was granted in the constructor, so this is not expected to happen.
      throw new AssertionError(e);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      // The handler's unchecked exceptions and errors are rethrown unchanged; checked ones are
      // wrapped with the event class and method.
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      if (cause instanceof Error) {
        throw (Error) cause;
      }
      throw new RuntimeException("Could not dispatch event " + event.getClass() + " to " + method, cause);
    }
  }

  @Override public boolean equals(Object o) {
    if (!(o instanceof EventHandler)) {
      return false;
    }
    EventHandler other = (EventHandler) o;
    // The target is compared by identity, so equal but distinct listeners get separate handlers;
    // hashCode uses the identity hash to match.
    return target == other.target && method.equals(other.method);
  }

  @Override public int hashCode() {
    return 31 * System.identityHashCode(target) + method.hashCode();
  }
}

/*
 * Keeps a set of registered handlers for each event type. post queues one Subscription per handler
 * registered for the event's class or any of its supertypes, then drains the queue. Every public
 * method calls enforcer.enforce(this) first. A handler that posts during dispatch only adds to the
 * queue, and the running loop delivers those subscriptions after that handler returns. unregister
 * invalidates handlers, so subscriptions already queued for them are skipped.
 */
package com.squareup.eventbus;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Delivers posted events to the {@link Subscribe} methods of registered objects: a handler gets
 * every event of its argument's type and of that type's subtypes. Events posted while a handler
 * runs are queued and delivered after it, in order, on the posting thread.
 */
public class Bus {
  private final ConcurrentMap<Class<?>, Set<EventHandler>> handlersByType =
      new ConcurrentHashMap<Class<?>, Set<EventHandler>>();
  private final Map<Class<?>, Set<Class<?>>> flattenHierarchyCache =
      new ConcurrentHashMap<Class<?>, Set<Class<?>>>();
  private final ThreadEnforcer enforcer;
  private final HandlerFinder handlerFinder;
  private final SubscriptionQueue eventsToDispatch = new SubscriptionQueue(this);
  private final PostingFlag isDispatching = new PostingFlag(this);

  public Bus(ThreadEnforcer enforcer) {
    this.enforcer = enforcer;
    this.handlerFinder = HandlerFinder.DEFAULT;
  }

  /**
   * Registers every {@link Subscribe} method of the object.
   */
  public void register(Object object) {
    if (object == null) {
      throw new NullPointerException("Object to register must not be null.");
    }
    enforcer.enforce(this);
    for (Map.Entry<Class<?>, Set<EventHandler>> entry : handlerFinder.findSubscribers(object).entrySet()) {
      Set<EventHandler> handlers = handlersByType.get(entry.getKey());
      if (handlers == null) {
        // The set is copy-on-write, so dispatch can iterate it while handlers are added or
        // removed.
        Set<EventHandler> created = new CopyOnWriteArraySet<EventHandler>();
        // putIfAbsent makes concurrent registers of the same new type share one set; the loser of
        // the race adopts the existing set.
        handlers = handlersByType.putIfAbsent(entry.getKey(), created);
        if (handlers == null) {
          handlers = created;
        }
      }
      handlers.addAll(entry.getValue());
    }
  }

  /**
   * Unregisters every {@link Subscribe} method of the object.
   *
   * @throws IllegalArgumentException if the object has handlers that are not registered.
   */
  public void unregister(Object object) {
    if (object == null) {
      throw new NullPointerException("Object to unregister must not be null.");
    }
    enforcer.enforce(this);
    for (Map.Entry<Class<?>, Set<EventHandler>> entry : handlerFinder.findSubscribers(object).entrySet()) {
      Set<EventHandler> registered = handlersByType.get(entry.getKey());
      // For each type, every handler is checked before any is removed, so an object that was never
      // registered fails here.
      if (registered == null || !registered.containsAll(entry.getValue())) {
        throw new IllegalArgumentException(
            "Missing event handler for an annotated method. Is " + object.getClass() + " registered?");
      }
      // findSubscribers built new EventHandler objects, but queued subscriptions hold the
      // registered instances; these are found by equality (same target and method) and
      // invalidated.
      for (EventHandler handler : registered) {
        if (entry.getValue().contains(handler)) {
          handler.invalidate();
        }
      }
      registered.removeAll(entry.getValue());
    }
  }

  /**
   * Posts an event to all registered handlers of its type and supertypes.
   */
  public void post(Object event) {
    if (event == null) {
      throw new NullPointerException("Event to post must not be null.");
    }
    enforcer.enforce(this);
    ConcurrentLinkedQueue<Subscription> queue = eventsToDispatch.get();
    // Posting a String, for example, queues handlers of String, Object, CharSequence, Comparable
    // and Serializable. An event with no handlers is dropped silently.
    for (Class<?> type : flattenHierarchy(event.getClass())) {
      Set<EventHandler> handlers = handlersByType.get(type);
      if (handlers != null) {
        for (EventHandler handler : handlers) {
          queue.offer(new Subscription(event, handler));
        }
      }
    }
    dispatchQueuedEvents();
  }

  private void dispatchQueuedEvents() {
    // A loop is already draining; it will pick up what post just queued.
    if (isDispatching.get()) {
      return;
    }
    isDispatching.set(true);
    try {
      Subscription subscription;
      // If a handler throws, the loop stops and the exception propagates. The finally block resets
      // the flag, and the subscriptions still queued go out on the next drain of this queue.
      while ((subscription = eventsToDispatch.get().poll()) != null) {
        if (subscription.handler.isValid()) {
          subscription.handler.handleEvent(subscription.event);
        }
      }
    } finally {
      isDispatching.set(false);
    }
  }

  private Set<Class<?>> flattenHierarchy(Class<?> concreteClass) {
    Set<Class<?>> classes = flattenHierarchyCache.get(concreteClass);
    if (classes == null) {
      classes = new HashSet<Class<?>>();
      addHierarchy(concreteClass, classes);
      flattenHierarchyCache.put(concreteClass, classes);
    }
    return classes;
  }

  private static void addHierarchy(Class<?> type, Set<Class<?>> classes) {
    // When add returns false the type was already collected, so an interface reached twice is
    // expanded once.
    if (type != null && classes.add(type)) {
      addHierarchy(type.getSuperclass(), classes);
      for (Class<?> interfaceType : type.getInterfaces()) {
        addHierarchy(interfaceType, classes);
      }
    }
  }

  @Override public String toString() {
    return "[Bus \"" + Integer.toHexString(System.identityHashCode(this)) + "\"]";
  }
}

/*
 * Finds a listener's @Subscribe methods by reflection and groups them by the type of their one
 * parameter, each wrapped as an EventHandler bound to that listener. Bus calls findSubscribers on
 * both register and unregister. The method list for each class is cached, but the EventHandler
 * objects are new on every call. findProducers always returns an empty map.
 */
package com.squareup.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the {@link Subscribe} methods of an object's class and of its superclasses.
 */
final class AnnotatedHandlerFinder {
  /**
   * Maps a class to its subscriber methods, subclass methods first; every lookup shares these
   * lists, so callers must not modify them.
   */
  private static final Map<Class<?>, List<Method>> SUBSCRIBERS_CACHE = new ConcurrentHashMap<Class<?>, List<Method>>();

  private AnnotatedHandlerFinder() {
  }

  static Map<Class<?>, Producer> findProducers(Object listener) {
    return Collections.emptyMap();
  }

  static Map<Class<?>, Set<EventHandler>> findSubscribers(Object listener) {
    Map<Class<?>, Set<EventHandler>> handlers = new HashMap<Class<?>, Set<EventHandler>>();
    for (Method method : subscriberMethods(listener.getClass())) {
      // subscriberMethods has already rejected any method without exactly one parameter, so index
      // 0 exists.
      Class<?> eventType = method.getParameterTypes()[0];
      Set<EventHandler> set = handlers.get(eventType);
      if (set == null) {
        set = new HashSet<EventHandler>();
        handlers.put(eventType, set);
      }
      set.add(new EventHandler(listener, method));
    }
    return handlers;
  }

  private static List<Method> subscriberMethods(Class<?> listenerClass) {
    List<Method> methods = SUBSCRIBERS_CACHE.get(listenerClass);
    if (methods == null) {
      methods = new ArrayList<Method>();
      Set<String> seen = new HashSet<String>();
      // Walks only the superclass chain and stops before Object; methods declared on interfaces
      // are not scanned.
      for (Class<?> c = listenerClass; c != null && c != Object.class; c = c.getSuperclass()) {
        for (Method method : c.getDeclaredMethods()) {
          // Bridge methods are skipped, so only declared methods are registered.
          if (!method.isAnnotationPresent(Subscribe.class) || method.isBridge()) {
            continue;
          }
          Class<?>[] parameterTypes = method.getParameterTypes();
          if (parameterTypes.length != 1) {
            // The whole lookup fails and nothing is cached, so every later lookup of this class
            // throws again.
            throw new IllegalArgumentException("Method " + method + " has @Subscribe annotation but requires "
                + parameterTypes.length + " arguments. Methods must require a single argument.");
          }
          // A method overridden in a subclass is called once, through the subclass.
          if (seen.add(method.getName() + parameterTypes[0].getName())) {
            methods.add(method);
          }
        }
      }
      SUBSCRIBERS_CACHE.put(listenerClass, methods);
    }
    return methods;
  }
}

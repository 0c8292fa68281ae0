/*
 * Holds two object references fixed at construction; either may be null.
 */
package com.squareup.eventbus;

public class Pair {
  public final Object first;
  public final Object second;

  public Pair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }
}

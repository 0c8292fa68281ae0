package com.squareup.eventbus;

/**
 * An event producer found on a registered object. Handlers are found only through
 * {@link Subscribe}, so no object has producers.
 */
final class Producer {
}

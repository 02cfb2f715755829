package com.tencent.reading.subscription.card;

/**
 * Thrown when an item's class has no card registered for it.
 */
public class CreatorConditionNotFoundException extends RuntimeException {

    public CreatorConditionNotFoundException(Class<?> itemClass) {
        super("no card registered for " + (itemClass == null ? "null" : itemClass.getName()));
    }
}

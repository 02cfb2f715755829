/*
 * Holds a single public mutable title string and has no behavior.
 */
package com.tencent.reading.subscription.data;

public class SubscriptionData {
    public String title;
}

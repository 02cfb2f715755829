/*
 * Empty class with no fields or methods that extends only Object.
 */
package com.tencent.reading.subscription.data;

public class FocusEventBase {
}

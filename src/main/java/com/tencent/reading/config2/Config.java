/*
 * Marker interface with no members that the advert section classes implement.
 */
package com.tencent.reading.config2;

public interface Config {
}

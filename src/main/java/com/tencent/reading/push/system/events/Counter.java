/*
 * Declares one method, count, through which an implementer reports an int.
 */
package com.tencent.reading.push.system.events;

public interface Counter {
    int count();
}

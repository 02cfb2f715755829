// Stand-in for Tencent's hybrid WebView SDK (com.tencent.hybrid), which no registry serves: timings of a page load.
package com.tencent.hybrid.tracer;

public interface PerfTracer {

    void recordTime(String key, long value);

    /** Records the current time under the key. */
    void markTime(String key);

    /** The time recorded under the key, or 0. */
    long getTime(String key);
}

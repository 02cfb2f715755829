package com.tencent.reading.push.system.polling;

/** Asks the push server for the pushes after the given sequence. */
public interface PollingRequestHandler {
    void startPolling(String seq);
}

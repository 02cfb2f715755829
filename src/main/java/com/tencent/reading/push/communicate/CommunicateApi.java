package com.tencent.reading.push.communicate;

/** What the main process asks of the push process. */
public interface CommunicateApi {
    /** Connect the push link now. */
    void connect();

    /** The main process could not reach the server; the push process reports it. */
    void connectError(Throwable throwable);
}

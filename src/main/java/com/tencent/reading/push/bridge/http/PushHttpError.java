package com.tencent.reading.push.bridge.http;

/** A push request that failed on the way: no answer, or one that could not be read. */
public class PushHttpError {
}

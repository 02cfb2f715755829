package com.tencent.reading.push.alive;

/**
 * Keep-alive settings from the remote config.
 */
public class AliveSettings {

    /** Days the off-screen activity stays off after the user touched it three times in a day. */
    public static int disableOffActivityDays = 0;
}

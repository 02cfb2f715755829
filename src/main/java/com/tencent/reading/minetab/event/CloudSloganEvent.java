package com.tencent.reading.minetab.event;

/**
 * Tells the mine tab header the slogan of the cloud banner now in its time window.
 */
public class CloudSloganEvent {
    public String mMsg;
}

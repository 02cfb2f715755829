package com.tencent.reading.viola.event;

/**
 * How a page event is delivered: broadcast to every page, and echo back to the page that sent it.
 */
public class ViolaEventOptions {
    public boolean broadcast;
    public boolean echo;
}

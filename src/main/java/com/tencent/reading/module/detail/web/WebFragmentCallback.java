package com.tencent.reading.module.detail.web;

/**
 * What a web page fragment hears from its page about the apps the page downloads.
 */
public interface WebFragmentCallback {
    /** The page started, paused or finished downloading the app with this id; status is the download state. */
    void addAppId(String appId, int status);
}

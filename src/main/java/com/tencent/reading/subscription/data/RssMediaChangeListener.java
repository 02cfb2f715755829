/*
 * Callback interface whose single method receives an RssMediaChangeEvent.
 */
package com.tencent.reading.subscription.data;

public interface RssMediaChangeListener {
    void onRssMediaChange(RssMediaChangeEvent rssMediaChangeEvent);
}

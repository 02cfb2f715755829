/*
 * Plain mutable holder for one URL string; unlike the other classes here, it does not extend
 * BaseEvent.
 */
package com.tencent.reading.rss.event;

public class UrlHolder {

    public String url;

    public UrlHolder(String url) {
        this.url = url;
    }

}

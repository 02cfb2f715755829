package com.tencent.reading.rss.channels.channel;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * 频道页上的一次事件上报：事件名、所在频道和页面。
 */
public class ChannelReporter {

    private final String event;
    private final PropertiesSafeWrapper properties;

    private ChannelReporter(String event, PropertiesSafeWrapper properties) {
        this.event = event;
        this.properties = properties;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void send() {
        BossReporter.trackEventWithProps(Application.getInstance(), event, properties);
    }

    public static class Builder {

        private String event;
        private final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

        public Builder withChannel(String channel) {
            properties.put("channel", channel != null ? channel : "");
            return this;
        }

        public Builder withPage(String page) {
            properties.put("page", page != null ? page : "");
            return this;
        }

        public Builder withEvent(String event) {
            this.event = event;
            return this;
        }

        public ChannelReporter build() {
            return new ChannelReporter(event, properties);
        }
    }
}

package com.tencent.reading.subscription.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * Builds and sends the boss events of the subscription pages: an event id with the action, media,
 * card and page it concerns.
 */
public class SubscriptionReporter {

    private static final SubscriptionReporter INSTANCE = new SubscriptionReporter();

    public static SubscriptionReporter getInstance() {
        return INSTANCE;
    }

    public static Builder getInstance(Context context) {
        return new Builder(context);
    }

    public static Builder from(Context context) {
        return new Builder(context);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    /**
     * Each setter has the other spellings the pages use; a null value is left out.
     */
    public static class Builder {
        private final Context context;
        private String event;
        private final PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        Builder(Context context) {
            this.context = context != null ? context : Application.getInstance();
        }

        private Builder put(String key, Object value) {
            if (value != null) {
                props.put(key, value);
            }
            return this;
        }

        public Builder event(String event) {
            this.event = event;
            return this;
        }

        public Builder setEvent(String event) {
            return event(event);
        }

        public Builder setEventId(String event) {
            return event(event);
        }

        public Builder eventId(String event) {
            return event(event);
        }

        public Builder setEventName(String event) {
            return event(event);
        }

        public Builder action(Object action) {
            return put("action", action);
        }

        public Builder setAction(Object action) {
            return action(action);
        }

        public Builder setType(Object type) {
            return put("type", type);
        }

        public Builder mediaId(Object mediaId) {
            return put("mediaId", mediaId);
        }

        public Builder setMediaId(Object mediaId) {
            return mediaId(mediaId);
        }

        public Builder mediaName(Object mediaName) {
            return put("mediaName", mediaName);
        }

        public Builder setChannelId(Object channelId) {
            return put("chlid", channelId);
        }

        public Builder setCardType(Object cardType) {
            return put("cardType", cardType);
        }

        public Builder reason(Object reason) {
            return put("reason", reason);
        }

        public Builder setReason(Object reason) {
            return reason(reason);
        }

        public Builder setFrom(Object from) {
            return put("from", from);
        }

        public Builder param(Object param) {
            return put("param", param);
        }

        public Builder pageName(Object pageName) {
            return put("pageName", pageName);
        }

        public Builder pageId(Object pageId) {
            return put("pageId", pageId);
        }

        public Report build() {
            return new Report(context, event, props);
        }
    }

    /**
     * One built event; nothing is sent without an event id.
     */
    public static class Report {
        private final Context context;
        private final String event;
        private final PropertiesSafeWrapper props;

        Report(Context context, String event, PropertiesSafeWrapper props) {
            this.context = context;
            this.event = event;
            this.props = props;
        }

        public void report() {
            if (!TextUtils.isEmpty(event)) {
                BossReporter.trackEventWithProps(context, event, props);
            }
        }

        public void send() {
            report();
        }
    }
}

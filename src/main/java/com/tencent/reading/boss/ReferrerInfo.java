/*
 * Carries four string fields copied from a fluent builder and turns the non-empty ones into a
 * property set under former_ keys.
 */
package com.tencent.reading.boss;

import android.text.TextUtils;

import com.tencent.reading.utils.PropertiesSafeWrapper;

public class ReferrerInfo {
    private String formerElement;
    private String formerChannel;
    private String formerPage;
    private String formerArea;

    private ReferrerInfo(ReferrerBuilder builder) {
        formerElement = builder.formerElement;
        formerChannel = builder.formerChannel;
        formerPage = builder.formerPage;
        formerArea = builder.formerArea;
    }

    /**
     * Each field is written only when it is neither null nor empty, so an instance built with
     * nothing set yields an empty property set.
     */
    public PropertiesSafeWrapper toProperties() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        if (!TextUtils.isEmpty(formerElement)) {
            properties.put("former_element", formerElement);
        }
        if (!TextUtils.isEmpty(formerChannel)) {
            properties.put("former_channel", formerChannel);
        }
        if (!TextUtils.isEmpty(formerPage)) {
            properties.put("former_page", formerPage);
        }
        if (!TextUtils.isEmpty(formerArea)) {
            properties.put("former_area", formerArea);
        }
        return properties;
    }

    public static ReferrerBuilder builder() {
        return new ReferrerBuilder();
    }

    /**
     * The with* methods delegate to the matching set* method, so either name can be used in a
     * chain. A later call for the same field replaces the earlier value.
     */
    public static final class ReferrerBuilder {
        private String formerElement;
        private String formerChannel;
        private String formerPage;
        private String formerArea;

        private ReferrerBuilder() {
        }

        public ReferrerBuilder withElement(String formerElement) {
            return setFormerElement(formerElement);
        }

        public ReferrerBuilder setFormerElement(String formerElement) {
            this.formerElement = formerElement;
            return this;
        }

        public ReferrerBuilder withChannel(String formerChannel) {
            return setFormerChannel(formerChannel);
        }

        public ReferrerBuilder setFormerChannel(String formerChannel) {
            this.formerChannel = formerChannel;
            return this;
        }

        /**
         * Copies the builder's current values, so later builder calls do not affect an instance
         * already built.
         */
        public ReferrerInfo build() {
            return new ReferrerInfo(this);
        }
    }

}

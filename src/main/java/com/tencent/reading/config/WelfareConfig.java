package com.tencent.reading.config;

import android.text.TextUtils;

import com.tencent.reading.model.Envelope;

import java.util.Collections;
import java.util.List;

/**
 * Which links belong to the welfare ("大风车") pages: those starting with one of the URL prefixes
 * the envelope config lists. Without an envelope config no link counts as a welfare link.
 */
public final class WelfareConfig {
    private static final WelfareConfig INSTANCE = new WelfareConfig();

    private WelfareConfig() {
    }

    public static WelfareConfig getInstance() {
        return INSTANCE;
    }

    /** The prefixes of the current envelope config; an empty list when there are none. */
    public List<String> getWelfareUrlPrefixList() {
        Envelope envelope = EnvelopeManager.getInstance().getEnvelope();
        if (envelope == null || envelope.welfareUrlPrefixList == null) {
            return Collections.emptyList();
        }
        return envelope.welfareUrlPrefixList;
    }

    /** The welfare settings page of the current envelope config, or null. */
    public String getWelfareSettingUrl() {
        Envelope envelope = EnvelopeManager.getInstance().getEnvelope();
        return envelope == null ? null : envelope.welfareSettingUrl;
    }

    public boolean isWelfareUrl(String url) {
        return matchesUrlPrefix(url, getWelfareUrlPrefixList());
    }

    /** Whether {@code url} starts with one of the non-empty {@code prefixes}. */
    public boolean matchesUrlPrefix(String url, List<String> prefixes) {
        if (TextUtils.isEmpty(url) || prefixes == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (!TextUtils.isEmpty(prefix) && url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}

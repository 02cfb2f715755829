package com.tencent.reading.subscription.report;

import android.text.TextUtils;

/**
 * The card show types of list items as reports carry them.
 */
public class CardShowTypes {

    public static final String UNKNOWN = "unknown";

    /**
     * The item's card show type, or "unknown" when it has none.
     */
    public static String toReportString(String cardShowType) {
        return TextUtils.isEmpty(cardShowType) ? UNKNOWN : cardShowType.trim();
    }
}

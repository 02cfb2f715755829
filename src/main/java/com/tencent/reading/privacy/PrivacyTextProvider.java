package com.tencent.reading.privacy;

import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * Texts the privacy dialog shows.
 */
public class PrivacyTextProvider {
    /**
     * The app's name as the launcher shows it.
     */
    public static String getAppName() {
        return Application.getInstance().getString(R.string.app_name);
    }
}

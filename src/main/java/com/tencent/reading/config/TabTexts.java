package com.tencent.reading.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Lottie asset names of the bottom tabs: by tab id for the logged-out look, by tab type otherwise.
 * An absent name means the tab shows its drawable; the app ships no tab animations, so none is
 * registered.
 */
public final class TabTexts {

    public static final Map<String, String> tabNames = new HashMap<>();

    public static final Map<String, String> tabIdTexts = new HashMap<>();

    private TabTexts() {
    }
}

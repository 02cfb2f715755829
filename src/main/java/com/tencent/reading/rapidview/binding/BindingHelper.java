package com.tencent.reading.rapidview.binding;

/**
 * Foreground step of the rapid views: asks the server for the current templates.
 */
public class BindingHelper {

    public static void init() {
        RapidViewRegistrar.refreshData();
    }
}

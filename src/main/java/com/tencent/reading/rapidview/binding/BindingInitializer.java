package com.tencent.reading.rapidview.binding;

/**
 * Start-up step of the rapid views: registers the app's views, actions and resources.
 */
public class BindingInitializer {

    public static void init() {
        RapidViewRegistrar.init();
    }
}

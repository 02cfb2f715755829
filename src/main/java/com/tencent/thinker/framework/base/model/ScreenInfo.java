package com.tencent.thinker.framework.base.model;

/**
 * The screen size under the name some callers use; see {@link ScreenSize}.
 */
public class ScreenInfo extends ScreenSize {

    private ScreenInfo() {
    }
}

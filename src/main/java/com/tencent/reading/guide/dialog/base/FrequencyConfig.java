package com.tencent.reading.guide.dialog.base;

/**
 * Frequency settings of a floating guide.
 */
public class FrequencyConfig {

    /**
     * Decides by its own settings whether the guide may show now.
     */
    public interface Controller {
        boolean canShow();
    }
}

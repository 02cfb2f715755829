package com.tencent.reading.guide.dialog.base;

/**
 * Decides whether a guide may be shown now.
 */
public interface FrequencyController {

    boolean canShow();
}

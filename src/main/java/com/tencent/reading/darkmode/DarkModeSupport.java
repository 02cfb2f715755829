package com.tencent.reading.darkmode;

/**
 * A page shown in the dark (video) mode that is told when its comment view goes away.
 */
public interface DarkModeSupport {
    /** True when the page handled the hiding itself. */
    boolean onHideCommentView();
}

package com.tencent.rapidview.deobfuscated;

/**
 * Lifecycle events a rapid view's parser receives from its host.
 */
public interface IRapidParser {

    enum EVENT {
        enum_start,
        enum_resume,
        enum_pause,
        enum_stop,
        enum_destroy,
        enum_show,
        enum_hide
    }
}

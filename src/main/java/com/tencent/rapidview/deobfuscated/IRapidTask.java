package com.tencent.rapidview.deobfuscated;

/**
 * A task of a rapid view, run when its hook fires.
 */
public interface IRapidTask {

    enum HOOK_TYPE {
        enum_load,
        enum_datachange,
        enum_view_show,
        enum_view_hide
    }
}

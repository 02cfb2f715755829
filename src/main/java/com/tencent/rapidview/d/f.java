package com.tencent.rapidview.d;

import com.tencent.rapidview.lua.LuaJavaBridgeCreator;

/**
 * lua桥注册: the creator of the Lua-Java bridge that templates' scripts use.
 */
public class f {

    private static final f instance = new f();

    private volatile LuaJavaBridgeCreator creator;

    public static f ʻ() {
        return instance;
    }

    public void ʻ(LuaJavaBridgeCreator creator) {
        this.creator = creator;
    }

    /** The registered creator, or null. */
    public LuaJavaBridgeCreator ʻ_2() {
        return creator;
    }
}

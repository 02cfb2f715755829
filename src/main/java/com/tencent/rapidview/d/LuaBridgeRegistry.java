package com.tencent.rapidview.d;

import com.tencent.rapidview.lua.LuaJavaBridgeCreator;

/**
 * lua桥注册: the creator of the Lua-Java bridge that templates' scripts use.
 */
public class LuaBridgeRegistry {

    private static final LuaBridgeRegistry instance = new LuaBridgeRegistry();

    private volatile LuaJavaBridgeCreator creator;

    public static LuaBridgeRegistry getInstance() {
        return instance;
    }

    public void setCreator(LuaJavaBridgeCreator creator) {
        this.creator = creator;
    }

    /** The registered creator, or null. */
    public LuaJavaBridgeCreator getCreator() {
        return creator;
    }
}

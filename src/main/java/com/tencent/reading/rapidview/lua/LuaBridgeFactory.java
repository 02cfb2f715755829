/*
 * Factory for Lua bridges: every create call returns a new LuaJavaBridge built with the given
 * string.
 */
package com.tencent.reading.rapidview.lua;

import com.tencent.rapidview.lua.LuaJavaBridgeCreator;
import com.tencent.rapidview.lua.RapidLuaJavaBridge;

public class LuaBridgeFactory implements LuaJavaBridgeCreator {
    @Override
    public RapidLuaJavaBridge create(String str) {
        return new LuaJavaBridge(str);
    }
}

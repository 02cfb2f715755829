package com.tencent.rapidview.lua;

/**
 * Makes the Lua-Java bridge for a template (by its id).
 */
public interface LuaJavaBridgeCreator {

    RapidLuaJavaBridge create(String rapidId);
}

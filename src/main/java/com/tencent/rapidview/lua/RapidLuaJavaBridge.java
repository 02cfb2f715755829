package com.tencent.rapidview.lua;

import com.tencent.rapidview.data.Var;

import org.luaj.vm2.LuaValue;

/**
 * The Java side a template's Lua script sees, for one template (by its id): the data handed to
 * the script, read back by key.
 */
public abstract class RapidLuaJavaBridge {

    private final String rapidId;

    public RapidLuaJavaBridge(String rapidId) {
        this.rapidId = rapidId;
    }

    public String getRapidId() {
        return rapidId;
    }

    public abstract void putData(String key, Var var);

    /** The value under key as a Lua value; nil when there is none. */
    public abstract LuaValue get(String key);
}

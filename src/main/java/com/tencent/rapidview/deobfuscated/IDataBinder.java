package com.tencent.rapidview.deobfuscated;

import android.os.Handler;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

/**
 * The data of a rapid view as seen by its views and its Lua scripts.
 */
public interface IDataBinder {

    Handler getUiHandler();

    void addView(IRapidView view);

    void removeView(IRapidView view);

    void update(LuaTable table);

    void update(String key, Object value);

    @Deprecated
    void update(String key, String value);

    LuaValue bind(String key, String childId, String property);

    boolean unbind(String key, String childId, String property);

    LuaValue get(String key);

    void removeData(String key);

    void clearData();

    void bindMathExp(String key, String childId, String property);
}

package com.tencent.reading.rapidview.lua;

import com.tencent.rapidview.utils.RapidFileManager;
import com.tencent.reading.module.rad.RadLog;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Runs one function of a downloaded Lua template file: tplId names the file, taskId the global
 * function, which takes the item and the channel and returns a card id. The script is loaded once,
 * on first use.
 */
public class LuaExecutor {

    private static final String TAG = "LuaExecutor";

    private final String tplId;
    private final String taskId;
    private LuaValue function;
    private boolean loaded = false;

    public LuaExecutor(String tplId, String taskId) {
        this.tplId = tplId;
        this.taskId = taskId;
    }

    private LuaValue load() {
        if (loaded) {
            return function;
        }
        loaded = true;
        RapidFileManager.FileInfo file = RapidFileManager.getInstance().getFile(tplId);
        if (file == null || taskId == null) {
            return null;
        }
        try {
            Globals globals = JsePlatform.standardGlobals();
            globals.loadfile(file.path).call();
            LuaValue value = globals.get(taskId);
            function = value.isfunction() ? value : null;
        } catch (Exception e) {
            RadLog.error(TAG, "error loading lua " + tplId, e);
        }
        return function;
    }

    /** The card id the script gives for the item, or null when there is none. */
    public String execute(Object item, String channelName) {
        LuaValue fn = load();
        if (fn == null) {
            return null;
        }
        try {
            LuaValue result = fn.call(CoerceJavaToLua.coerce(item), LuaValue.valueOf(channelName));
            return result.isnil() ? null : result.tojstring();
        } catch (Exception e) {
            RadLog.error(TAG, "error running lua " + tplId + "." + taskId, e);
            return null;
        }
    }
}

package com.tencent.reading.rapidview.lua;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;

import java.lang.reflect.InvocationTargetException;

import org.luaj.vm2.LuaTable;

/**
 * What the app lets a template's Lua script do beyond reading its data: jump, reflect on Java
 * objects, and report.
 */
public interface ILuaJavaEnhanced {

    void openDeepLink(Context context, String url, String packageName);

    void openDetailPage(Context context, Item item, String channelId, int position, LuaTable extras);

    void openDetailPageByArticleType(Context context, String articleType, Item item, String channelId, int position, LuaTable extras);

    Object getFieldValue(String className, String fieldName, Object target) throws IllegalAccessException;

    Object executeMethod(String methodName, Object target, Object... args) throws InvocationTargetException, IllegalAccessException;

    boolean setFieldValue(String className, String fieldName, Object target, Object value) throws IllegalAccessException;

    void bossReport(String eventId);

    void bossReport(String eventId, LuaTable params);

    void userActionReport(String area, String action, String subAction, Item item, LuaTable params);

    void userActionReport(String area, String action, String subAction, String itemId, LuaTable params, LuaTable extras);

    void elementExposure(String area, Item item, LuaTable params);

    void elementExposure(String area, String itemId, LuaTable params, LuaTable extras);

    void pageVisit(String page, String channelId, boolean enter, String from, String itemId, LuaTable params, LuaTable extras);
}

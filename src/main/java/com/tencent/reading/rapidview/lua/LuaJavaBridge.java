/*
 * Lua-to-Java bridge for the rapidview layer. Named data values live in a concurrent map: putData
 * fills it and get reads it. Every other operation forwards its arguments unchanged to
 * LuaBridgeJump for navigation, LuaBridgeCommon for reflection or LuaReporter for reporting. The
 * map is the only state, so the one ordering rule is that putData must run before the get that
 * expects its value.
 */
package com.tencent.reading.rapidview.lua;

import android.content.Context;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.lua.RapidLuaJavaBridge;
import com.tencent.reading.model.pojo.Item;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class LuaJavaBridge extends RapidLuaJavaBridge implements ILuaJavaEnhanced {
    /**
     * ConcurrentHashMap allows access from several threads but rejects null keys and values, so
     * putData with a null name or a null Var throws.
     */
    private Map<String, Var> dataMap = new ConcurrentHashMap<>();

    /**
     * The no-argument constructor passes null to the parent constructor, where the string
     * constructor passes its argument.
     */
    public LuaJavaBridge() {
        super(null);
    }

    public LuaJavaBridge(String str) {
        super(str);
    }

    @Override
    public void putData(String str, Var var) {
        this.dataMap.put(str, var);
    }

    /**
     * A missing or null name never gives a Java null here, because findVar supplies a fresh Var.
     * That Var is not stored, so later lookups keep missing until putData adds the name.
     */
    @Override
    public LuaValue get(String str) {
        return findVar(str).getLuaValue();
    }

    private Var findVar(String str) {
        if (str == null) {
            return new Var();
        }
        Var var = this.dataMap.get(str);
        return var == null ? new Var() : var;
    }

    @Override
    public void openDeepLink(Context context, String str, String str2) {
        LuaBridgeJump.openDeepLink(context, str, str2);
    }

    @Override
    public void openDetailPage(Context context, Item item, String str, int i, LuaTable oVar) {
        LuaBridgeJump.openDetailPage(context, item, str, i, oVar);
    }

    @Override
    public void openDetailPageByArticleType(Context context, String str, Item item, String str2, int i, LuaTable oVar) {
        LuaBridgeJump.openDetailPageByArticleType(context, str, item, str2, i, oVar);
    }

    @Override
    public Object getFieldValue(String str, String str2, Object obj) throws IllegalAccessException {
        return LuaBridgeCommon.getFieldValue(str, str2, obj);
    }

    @Override
    public Object executeMethod(String str, Object obj, Object... objArr) throws InvocationTargetException, IllegalAccessException {
        return LuaBridgeCommon.executeMethod(str, obj, objArr);
    }

    @Override
    public boolean setFieldValue(String str, String str2, Object obj, Object obj2) throws IllegalAccessException {
        return LuaBridgeCommon.setFieldValue(str, str2, obj, obj2);
    }

    @Override
    public void bossReport(String str) {
        LuaReporter.reportEvent(str);
    }

    @Override
    public void bossReport(String str, LuaTable oVar) {
        LuaReporter.reportEventWithParams(str, oVar);
    }

    @Override
    public void userActionReport(String str, String str2, String str3, Item item, LuaTable oVar) {
        LuaReporter.reportGoodItemEvent(str, str2, str3, item, oVar);
    }

    @Override
    public void userActionReport(String str, String str2, String str3, String str4, LuaTable oVar, LuaTable oVar2) {
        LuaReporter.reportGoodElementEvent(str, str2, str3, str4, oVar, oVar2);
    }

    /**
     * Each reporting overload forwards its arguments in the same order to one LuaReporter method.
     * elementExposure goes to the reportGood*Click methods and pageVisit goes to
     * reportGoodElementExposure.
     */
    @Override
    public void elementExposure(String str, Item item, LuaTable oVar) {
        LuaReporter.reportGoodItemClick(str, item, oVar);
    }

    @Override
    public void elementExposure(String str, String str2, LuaTable oVar, LuaTable oVar2) {
        LuaReporter.reportGoodElementClick(str, str2, oVar, oVar2);
    }

    @Override
    public void pageVisit(String str, String str2, boolean z, String str3, String str4, LuaTable oVar, LuaTable oVar2) {
        LuaReporter.reportGoodElementExposure(str, str2, z, str3, str4, oVar, oVar2);
    }
}

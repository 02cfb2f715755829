/*
 * Reflection and conversion helpers that the Lua bridge calls: read, write or invoke a member by
 * name on either an instance or a Class object, and copy a Lua table's string pairs into a Map or
 * a JSONObject. Passing a Class as the target reaches that class's static members. Only members
 * declared directly on the class are searched, never inherited ones. Reads and calls log both
 * their input and their result.
 */
package com.tencent.reading.rapidview.lua;

import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.lua.ClassUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class LuaBridgeCommon {
    /**
     * Returns the value of the first declared field named str whose type name, as Class.getName
     * gives it (for example "java.lang.String" or "int"), equals str2. An empty str2 accepts any
     * type. Null is returned when no field matches, which cannot be told apart from a field that
     * holds null.
     */
    public static Object getFieldValue(String str, String str2, Object obj) throws IllegalAccessException {
        LogUploader.debug("LuaBridgeCommon", "getFieldValue: " + str + " " + obj);
        Class cls = obj instanceof Class ? (Class) obj : obj.getClass();
        Object obj2 = null;
        for (Field field : cls.getDeclaredFields()) {
            if (str.equals(field.getName()) && (TextUtils.isEmpty(str2) || field.getType().getName().equals(str2))) {
                field.setAccessible(true);
                obj2 = field.get(obj);
                break;
            }
        }
        LogUploader.debug("LuaBridgeCommon", "getFieldValue,ret: " + obj2);
        return obj2;
    }

    /**
     * Builds the argument type array from the runtime classes of objArr. It then invokes the first
     * declared method named str whose parameter types ClassUtils.matchParameterTypes accepts for
     * those classes. getDeclaredMethods has no fixed order, so with several accepted overloads the
     * chosen one can vary. Null is returned when nothing matches or when the method returns void
     * or null.
     */
    public static Object executeMethod(String str, Object obj, Object... objArr) throws InvocationTargetException, IllegalAccessException {
        LogUploader.debug("LuaBridgeCommon", "executeMethod: " + str + " " + obj + " " + objArr);
        Class cls = obj instanceof Class ? (Class) obj : obj.getClass();
        Object obj2 = null;
        // With no arguments the type array is empty, so only methods that match an empty type list
        // qualify. A null element in objArr throws in getClass below before any method is
        // searched.
        Class[] clsArr = (objArr == null || objArr.length <= 0) ? new Class[0] : new Class[objArr.length];
        for (int i = 0; i < clsArr.length; i++) {
            clsArr[i] = objArr[i].getClass();
        }
        for (Method method : cls.getDeclaredMethods()) {
            if (str.equals(method.getName()) && ClassUtils.matchParameterTypes(clsArr, method.getParameterTypes(), true)) {
                method.setAccessible(true);
                obj2 = method.invoke(obj, objArr);
                break;
            }
        }
        LogUploader.debug("LuaBridgeCommon", "executeMethod,ret: " + obj2);
        return obj2;
    }

    /**
     * Writes obj2 into the first field matched by the same name and type rule as getFieldValue,
     * then reads the field back. It returns true when the field holds the same reference or an
     * equal value, and false when no field matched. Example: setting an int field to Integer 1000
     * reads back a new boxed 1000, which is not the same reference, so the equals check is what
     * yields true.
     */
    public static boolean setFieldValue(String str, String str2, Object obj, Object obj2) throws IllegalAccessException {
        LogUploader.debug("LuaBridgeCommon", "setFieldValue: " + str + " " + str2 + " " + obj + " " + obj2);
        Class cls = obj instanceof Class ? (Class) obj : obj.getClass();
        boolean z = false;
        for (Field field : cls.getDeclaredFields()) {
            if (str.equals(field.getName()) && (TextUtils.isEmpty(str2) || field.getType().getName().equals(str2))) {
                field.setAccessible(true);
                field.set(obj, obj2);
                if (field.get(obj) == obj2 || (obj2 != null && obj2.equals(field.get(obj)))) {
                    z = true;
                }
                break;
            }
        }
        return z;
    }

    // Walks the Lua table and keeps the pairs whose key and value are both strings.
    public static Map convertToMap(LuaTable table) {
        if (table == null) {
            return null;
        }
        try {
            HashMap map = new HashMap();
            // next(NIL) yields the first pair, and each call with the previous key yields the
            // following one. A nil key marks the end of the table.
            LuaValue key = LuaValue.NIL;
            if (table != null && table.istable()) {
                while (true) {
                    Varargs pair = table.next(key);
                    key = pair.arg1();
                    if (key.isnil()) {
                        break;
                    }
                    LuaValue value = pair.arg(2);
                    if (key.isstring() && value.isstring()) {
                        map.put(key.toString(), value.toString());
                    }
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            LogUploader.error("LuaBridgeCommon", " convertToMap error:" + e.getMessage());
            return null;
        }
    }

    /**
     * Same walk as convertToMap, but the string pairs go into a JSONObject. A table with no string
     * pairs gives an empty object. A null table or a failure gives null, and the failure is logged
     * with the convertToMap message.
     */
    public static JSONObject convertToJson(LuaTable table) {
        if (table == null) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            LuaValue key = LuaValue.NIL;
            if (table != null && table.istable()) {
                while (true) {
                    Varargs pair = table.next(key);
                    key = pair.arg1();
                    if (key.isnil()) {
                        break;
                    }
                    LuaValue value = pair.arg(2);
                    if (key.isstring() && value.isstring()) {
                        jSONObject.put(key.toString(), value.toString());
                    }
                }
            }
            return jSONObject;
        } catch (Exception e) {
            e.printStackTrace();
            LogUploader.error("LuaBridgeCommon", " convertToMap error:" + e.getMessage());
            return null;
        }
    }
}

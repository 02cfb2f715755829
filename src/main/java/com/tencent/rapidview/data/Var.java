package com.tencent.rapidview.data;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;

/**
 * A value of a rapid view template: a string, number, boolean or any object, read back as the
 * type the reader asks for. Strings convert to numbers and booleans when they hold one.
 */
public class Var {

    private Object value;

    public Var() {
    }

    public Var(String value) {
        this.value = value;
    }

    public Var(int value) {
        this.value = value;
    }

    public Var(long value) {
        this.value = value;
    }

    public Var(float value) {
        this.value = value;
    }

    public Var(double value) {
        this.value = value;
    }

    public Var(boolean value) {
        this.value = value;
    }

    public Var(Object value) {
        this.value = value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getObject() {
        return value;
    }

    public boolean isNull() {
        return value == null;
    }

    /** No value, or an empty string. */
    public boolean isEmpty() {
        return value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0);
    }

    public String getString() {
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = getString().trim();
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    private double getNumber() {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        try {
            return Double.parseDouble(getString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getInt() {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return (int) getNumber();
    }

    public long getLong() {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return (long) getNumber();
    }

    public float getFloat() {
        return (float) getNumber();
    }

    public double getDouble() {
        return getNumber();
    }

    /** The value for Lua scripts: a Lua string, number or boolean, or the object wrapped. */
    public LuaValue getLuaValue() {
        if (value instanceof LuaValue) {
            return (LuaValue) value;
        }
        return CoerceJavaToLua.coerce(value);
    }

    @Override
    public String toString() {
        return getString();
    }
}

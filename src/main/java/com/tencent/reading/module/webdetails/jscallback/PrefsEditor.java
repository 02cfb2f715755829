package com.tencent.reading.module.webdetails.jscallback;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.system.Application;

/**
 * Holds one value loaded for an article, and keeps it in the preferences under the article's id
 * and a suffix, so a later open can fall back to it.
 */
public class PrefsEditor<T> {

    private static final String PREFS_NAME = "detail_page_data";

    private final String key;
    private final Class<T> type;
    private T value;

    public PrefsEditor(Item item, String suffix, Class<T> type) {
        this.key = (item != null ? item.getId() : "") + suffix;
        this.type = type;
    }

    public void put(T value) {
        this.value = value;
    }

    /** The value put last, else the saved one; null when there is neither. */
    public T get() {
        if (value == null) {
            String saved = prefs().getString(key, null);
            if (saved != null) {
                try {
                    value = JSON.parseObject(saved, type);
                } catch (Exception e) {
                    value = null;
                }
            }
        }
        return value;
    }

    public void save() {
        if (value != null) {
            prefs().edit().putString(key, JSON.toJSONString(value)).apply();
        }
    }

    private SharedPreferences prefs() {
        return Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

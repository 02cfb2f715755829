/*
 * Holds the state and send sequence shared by the report types: a JSON object of extra params and
 * an enabled flag. Subclasses fill their own fields, and send() calls validate() before report().
 * report receives the common parameters from CommonParamsWrapper.get(false) and the collected
 * extras.
 */
package com.tencent.reading.boss.good.report;

import com.tencent.reading.boss.good.params.wrapper.CommonParamsWrapper;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReport {

    private JSONObject params;
    protected boolean enabled;

    abstract void validate();
    abstract void report(PropertiesSafeWrapper wrapper, JSONObject params);

    protected BaseReport(){
        this.params = new JSONObject();
    }

    public void send(){
        validate();
        report(CommonParamsWrapper.get(false), this.params);
    }

    /**
     * A JSONException is printed and that entry is skipped rather than thrown, so chained setters
     * keep going.
     */
    void put(String key, Object param) {
        try {
            params.put(key, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty maps are ignored; because the try wraps the whole loop, one failing entry
     * stops the copy and keeps the entries before it.
     */
    BaseReport putAll(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            Set set = params.keySet();
            try {
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    this.params.put(key, params.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    void merge(JSONObject extra) {
        if (extra == null || extra.length() == 0) {
            return;
        }
        // When nothing has been collected yet, extra itself becomes the params object, so later
        // puts on this report also change the caller's JSONObject.
        if (params.length() == 0) {
            params = extra;
            return;
        }
        // Otherwise each key of extra is copied in, replacing an existing key with the same name.
        try {
            Iterator iterator = extra.keys();
            String key;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                params.put(key, extra.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * enabled starts false, and this package-private setter is the only way shown to change it.
     */
    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

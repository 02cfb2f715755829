/*
 * Sends an event under a caller-chosen key with arbitrary parameters. setKey picks the event name
 * and withParam collects values. send() ends in report, which copies the extras into a new
 * PropertiesSafeWrapper, adds the common parameters and hands the result to BossReporter.report.
 */
package com.tencent.reading.boss.good.report;

import android.text.TextUtils;

import com.tencent.reading.boss.good.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericReport extends BaseReport{

    private GenericReport(){
    }

    public static GenericReport create() {
        return new GenericReport();
    }

    private String eventKey;

    public GenericReport setKey(String key) {
        this.eventKey = key;
        return this;
    }

    public GenericReport withParam(String key, Object param) {
        put(key, param);
        return this;
    }

    @Override
    void report(PropertiesSafeWrapper wrapper, JSONObject optional) {
        // With no key set, nothing is sent and the collected params are dropped.
        if (TextUtils.isEmpty(eventKey)) {
            return;
        }
        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        Iterator iterator = optional.keys();
        // A JSONException ends the copy early, and the entries copied so far are still sent.
        try {
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                params.put(key, optional.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.putAll(wrapper);
        BossReporter.report(eventKey, params, false);
    }

    @Override
    void validate() {}
}

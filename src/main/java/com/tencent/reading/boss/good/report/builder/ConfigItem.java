package com.tencent.reading.boss.good.report.builder;

import com.tencent.reading.boss.good.event.ClientOperationEvent;
import com.tencent.reading.boss.good.params.wrapper.CommonParamsWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A client operation report: the operation type, its result value and extra fields, sent as a
 * "client_operation" event.
 */
public class ConfigItem {
    private final String type;
    private String value = "";
    private final JSONObject extra = new JSONObject();

    private ConfigItem(String type) {
        this.type = type;
    }

    public static ConfigItem create(String type) {
        return new ConfigItem(type);
    }

    public ConfigItem setValue(String value) {
        this.value = value;
        return this;
    }

    public ConfigItem put(String key, String value) {
        try {
            this.extra.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void send() {
        ClientOperationEvent.report(CommonParamsWrapper.get(false), this.type, "", "", this.value, "", this.extra, false);
    }
}

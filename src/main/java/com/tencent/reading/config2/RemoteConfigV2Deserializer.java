package com.tencent.reading.config2;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.tencent.reading.config.holder.ConfigHolderManager;
import com.tencent.reading.push.config.PushConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Reads the server's config json into a RemoteConfigV2: every section of ConfigHolderManager is
 * parsed from the whole object, as for the local config.
 */
public class RemoteConfigV2Deserializer implements ObjectDeserializer {

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        com.alibaba.fastjson.JSONObject object = parser.parseObject();
        if (object == null) {
            return null;
        }
        RemoteConfigV2 config = new RemoteConfigV2();
        PushConfig.save(object.toJSONString());
        try {
            config.setConfigValueStore(ConfigHolderManager.getInstance().build(new JSONObject(object.toJSONString())));
        } catch (JSONException e) {
            throw new com.alibaba.fastjson.JSONException("remote config", e);
        }
        return (T) config;
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }
}

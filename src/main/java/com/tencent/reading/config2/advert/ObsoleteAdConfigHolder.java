/*
 * Holder for the "obsolete_ad_config" section, which carries six show-count strings in an
 * ObsoleteAdRemoteConfig. It follows the same pattern as the advert holder. migrate copies the six
 * values from a legacy RemoteConfig, and parseConfig reads them from top-level JSON keys. The
 * static load fetches the registered holder by tag and falls back to a default object when the
 * store yields nothing.
 */
package com.tencent.reading.config2.advert;

import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderManager;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.RemoteConfig;

import org.json.JSONObject;

/**
 * 过期的广告配置
 */
public class ObsoleteAdConfigHolder extends ConfigHolder {

    public ObsoleteAdConfigHolder(String tag) {
        super(tag);
    }

    public static ObsoleteAdConfigHolder create(){
        return new ObsoleteAdConfigHolder("obsolete_ad_config");
    }

    public static ObsoleteAdRemoteConfig load(ConfigStore configStore){
        ObsoleteAdConfigHolder holder = (ObsoleteAdConfigHolder) ConfigHolderManager.getInstance().getHolder("obsolete_ad_config");
        // The holder comes from ConfigHolderManager by the same tag create() uses, and is cast to
        // this class.
        ObsoleteAdRemoteConfig adRemoteConfig = ConfigHolderUtils.load(configStore,
                holder);
        // An empty store result is replaced by an object whose six fields are empty strings, so
        // this never returns null.
        if (adRemoteConfig == null){
            adRemoteConfig = holder.createDefault();
        }
        return adRemoteConfig;
    }

    @Override
    public void migrate(RemoteConfig oldConfig, RemoteConfigV2 toData) {
        // Legacy values are copied unchanged, and the section is stored in the V2 container under
        // this holder's tag.
        ObsoleteAdRemoteConfig adRemoteConfig = new ObsoleteAdRemoteConfig();
        adRemoteConfig.setPicShowNum(oldConfig.getPicShowNum());
        adRemoteConfig.setTextShowNum(oldConfig.getTextShowNum());
        adRemoteConfig.setCommentShowNum(oldConfig.getCommentShowNum());
        adRemoteConfig.setPhotoShowNum(oldConfig.getPhotoShowNum());
        adRemoteConfig.setPointShowNum(oldConfig.getPointShowNum());
        adRemoteConfig.setGdtTextShowNum(oldConfig.getGdtTextShowNum());
        toData.putConfig(getTag(), adRemoteConfig);
    }

    @Override
    public Object parse(JSONObject json) {
        return parseConfig(json);
    }

    public ObsoleteAdRemoteConfig parseConfig(JSONObject json){
        ObsoleteAdRemoteConfig advertRemoteConfig = new ObsoleteAdRemoteConfig();
        // Unlike the advert parser, a null json returns the defaults right away instead of failing
        // inside the try.
        if (json == null) {
            return advertRemoteConfig;
        }
        // Values are read with getString, so a JSON number is kept as text, for example 3 becomes
        // "3". An exception stops parsing at that key, leaving later fields as empty strings. It
        // is only printed, not uploaded.
        try {
            if (json.has("picShowNum")) {
                advertRemoteConfig.setPicShowNum(json.getString("picShowNum"));
            }
            if (json.has("textShowNum")) {
                advertRemoteConfig.setTextShowNum(json.getString("textShowNum"));
            }
            if (json.has("commentShowNum")) {
                advertRemoteConfig.setCommentShowNum(json.getString("commentShowNum"));
            }
            if (json.has("photoShowNum")) {
                advertRemoteConfig.setPhotoShowNum(json.getString("photoShowNum"));
            }
            if (json.has("pointShowNum")) {
                advertRemoteConfig.setPointShowNum(json.getString("pointShowNum"));
            }
            if (json.has("gdtTextShowNum")) {
                advertRemoteConfig.setGdtTextShowNum(json.getString("gdtTextShowNum"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return advertRemoteConfig;
    }

    /**
     * Each call returns a new instance, so callers never share a mutable default.
     */
    public ObsoleteAdRemoteConfig createDefault() {
        return new ObsoleteAdRemoteConfig();
    }

    @Override
    public Object defualtValue() {
        return createDefault();
    }
}

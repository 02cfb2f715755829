/*
 * Holder for the "advert" config section, which builds an AdvertRemoteConfig in one of three ways:
 * from a legacy RemoteConfig during migration, from a JSON object in parse, or as plain defaults.
 * The static load relies on a holder registered in ConfigHolderManager under the "advert" tag and
 * casts it to this class before reading through ConfigHolderUtils. parseConfig sets only the keys
 * present in the JSON, so absent keys keep AdvertRemoteConfig's field defaults. Migration writes
 * the result into the V2 container under the holder's tag.
 */
package com.tencent.reading.config2.advert;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderManager;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.AdSwitchConfig;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.module.rad.AdConfig.AdDetailSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertConfigHolder extends ConfigHolder {

    public AdvertConfigHolder(String tag) {
        super(tag);
    }

    public static AdvertConfigHolder create(){
        // The tag fixed here is the same string load passes to getHolder, so registering a holder
        // from this factory is what makes load find it.
        return new AdvertConfigHolder("advert");
    }

    public static AdvertRemoteConfig load(ConfigStore configStore){
        AdvertConfigHolder holder = (AdvertConfigHolder) ConfigHolderManager.getInstance().getHolder("advert");
        AdvertRemoteConfig adRemoteConfig = ConfigHolderUtils.load(configStore,
                holder);
        // A missing or unreadable stored section is replaced by a fresh default, so this method
        // never returns null.
        if (adRemoteConfig == null){
            adRemoteConfig = holder.createDefault();
        }
        return adRemoteConfig;
    }

    public AdvertRemoteConfig createDefault() {
        return new AdvertRemoteConfig();
    }

    @Override
    public void migrate(RemoteConfig oldConfig, RemoteConfigV2 toData) {
        // Builds the section from legacy values, then stores it in the V2 container under this
        // holder's tag.
        AdvertRemoteConfig advertRemoteConfig = fromRemoteConfig(oldConfig);
        toData.putConfig(getTag(), advertRemoteConfig);
    }

    /**
     * The advert section built from the legacy config's values.
     */
    public static AdvertRemoteConfig fromRemoteConfig(RemoteConfig oldConfig) {
        // needsRequestVideoFloatAd has no legacy counterpart here, so migrated configs keep its
        // default of 1.
        AdvertRemoteConfig advertRemoteConfig = new AdvertRemoteConfig();
        advertRemoteConfig.setAdDetailSetting(oldConfig.getAdDetailSetting());
        advertRemoteConfig.setAdCanReportJsImg(oldConfig.getCanAdReportJsImg());
        advertRemoteConfig.setAdSwitchConfig(oldConfig.getAdSwitchConfig());
        // Legacy boolean flags become 0/1 ints, for example getEnableJumpToMyApp() true gives 1
        // and false gives 0. The other values pass through unchanged.
        advertRemoteConfig.setEnableJumpToMyApp(oldConfig.getEnableJumpToMyApp()?1:0);
        advertRemoteConfig.setEnableTMAssistantSdk(oldConfig.getEnableTMAssistantSdk()?1:0);
        advertRemoteConfig.setEnableRapidView(oldConfig.getEnableRapidView()?1:0);
        advertRemoteConfig.setAdShowIntervalTime(oldConfig.getAdShowIntervalTime());
        advertRemoteConfig.setAdColdShowIntervalTime(oldConfig.getAdColdShowIntervalTime());
        advertRemoteConfig.setSplashMaxCostTime(oldConfig.getSplashMaxCostTime());
        advertRemoteConfig.setAdReportConfig(oldConfig.getAdReportConfig());
        advertRemoteConfig.setEnableRapidView(oldConfig.getEnableRapidView() ? 1 : 0);
        advertRemoteConfig.setOpenBigFlow(oldConfig.getOpenBigFlow());
        advertRemoteConfig.setRadTaskConfig(oldConfig.getRadTaskConfig());
        advertRemoteConfig.setSplashDisable(oldConfig.getSplashDisable());
        advertRemoteConfig.setOpenMMA(oldConfig.getOpenMMA());
        return advertRemoteConfig;
    }

    /**
     * Overrides ConfigHolder's untyped parse by delegating to parseConfig.
     */
    @Override
    public Object parse(JSONObject json) {
        return parseConfig(json);
    }

    public AdvertRemoteConfig parseConfig(JSONObject json){
        AdvertRemoteConfig advertRemoteConfig = new AdvertRemoteConfig();
        // All reads share one try block, so the first failing read stops parsing. A non-numeric
        // "openBigFlow" read with getInt is one example. Fields set before the failure keep their
        // parsed values, and everything after it keeps its default. A null json fails at the first
        // has call and returns an all-default object.
        try {
            // 广点通广告配置
            if (json.has("adDetail")) {
                // getString yields the nested object's JSON text, which fastjson then binds to
                // AdDetailSetting.
                advertRemoteConfig.setAdDetailSetting(JSON.parseObject(json.getString("adDetail"), AdDetailSetting.class));
            }
            if (json.has("adCanReportJsImg")) {
                // optInt turns a non-numeric value into 0 instead of throwing, unlike the getInt
                // reads below, which end parsing on bad input.
                advertRemoteConfig.setAdCanReportJsImg(json.optInt("adCanReportJsImg"));
            }
            if (json.has("splashDisable")) {
                advertRemoteConfig.setSplashDisable(json.optInt("splashDisable"));
            }
            if (json.has("splashMaxCostTime")) {
                advertRemoteConfig.setSplashMaxCostTime(json.optLong("splashMaxCostTime"));
            }
            if (json.has("openBigFlow")) {
                advertRemoteConfig.setOpenBigFlow(json.getInt("openBigFlow"));
            }
            if (json.has("adReportConfig")) {
                advertRemoteConfig.setAdReportConfig(json.optString("adReportConfig"));
            }
            if (json.has("radTaskConfig")) {
                advertRemoteConfig.setRadTaskConfig(json.getString("radTaskConfig"));
            }
            if (json.has("enableJumpToMyApp")) {
                advertRemoteConfig.setEnableJumpToMyApp(json.getInt("enableJumpToMyApp"));
            }
            if (json.has("enableTMAssistantSdk")) {
                advertRemoteConfig.setEnableTMAssistantSdk(json.getInt("enableTMAssistantSdk"));
            }
            if (json.has("enableRapidView")) {
                advertRemoteConfig.setEnableRapidView(json.getInt("enableRapidView"));
            }
            if (json.has("adShowIntervalTime")) {
                advertRemoteConfig.setAdShowIntervalTime(json.getLong("adShowIntervalTime"));
            }
            if (json.has("adColdShowIntervalTime")) {
                advertRemoteConfig.setAdColdShowIntervalTime(json.getLong("adColdShowIntervalTime"));
            }

            // Switch settings come from top-level keys of the same JSON, not from a nested object.
            // A fresh AdSwitchConfig is built even when none of its keys are present.
            AdSwitchConfig adSwitchConfig = new AdSwitchConfig();
            if (json.has("adSDKStatus")) {
                adSwitchConfig.setAdSDKStatus(json.getInt("adSDKStatus"));
            }
            if (json.has("override")) {
                adSwitchConfig.setOverride(json.getString("override"));
            }
            if (json.has("listPageADDefault")) {
                adSwitchConfig.setListPageADDefault(json.getInt("listPageADDefault"));
            }
            if (json.has("listPageADOpenOnly")) {
                // Each id array is copied element by element with getString, so numeric entries
                // become text, for example [12, "a"] gives ["12", "a"].
                List<String> ids = new ArrayList<String>();
                JSONArray jsonArray = json.getJSONArray("listPageADOpenOnly");
                int len = jsonArray.length();
                for (int i = 0; i < len; ++i) {
                    ids.add(jsonArray.getString(i));
                }
                adSwitchConfig.setListPageADOpenOnly(ids);
            }
            if (json.has("listPageADCloseOnly")) {
                List<String> ids = new ArrayList<String>();
                JSONArray jsonArray = json.getJSONArray("listPageADCloseOnly");
                int len = jsonArray.length();
                for (int i = 0; i < len; ++i) {
                    ids.add(jsonArray.getString(i));
                }
                adSwitchConfig.setListPageADCloseOnly(ids);
            }
            if (json.has("contentPageADDefault")) {
                adSwitchConfig.setContentPageADDefault(json.getInt("contentPageADDefault"));
            }
            if (json.has("contentPageADOpenOnly")) {
                List<String> ids = new ArrayList<String>();
                JSONArray jsonArray = json.getJSONArray("contentPageADOpenOnly");
                int len = jsonArray.length();
                for (int i = 0; i < len; ++i) {
                    ids.add(jsonArray.getString(i));
                }
                adSwitchConfig.setContentPageADOpenOnly(ids);
            }
            if (json.has("contentPageADCloseOnly")) {
                List<String> ids = new ArrayList<String>();
                JSONArray jsonArray = json.getJSONArray("contentPageADCloseOnly");
                int len = jsonArray.length();
                for (int i = 0; i < len; ++i) {
                    ids.add(jsonArray.getString(i));
                }
                adSwitchConfig.setContentPageADCloseOnly(ids);
            }
            if (json.has("openMMA")) {
                // 0 为关闭，1开启
                advertRemoteConfig.setOpenMMA(json.getString("openMMA"));
            }
            if (json.has("needsRequestVideoFloatAd")){
                advertRemoteConfig.setNeedsRequestVideoFloatAd(json.getInt("needsRequestVideoFloatAd"));
            }

            // Reached only when every earlier read succeeded. Otherwise no switch config is
            // attached, and getAdSwitchConfig later supplies an empty one.
            advertRemoteConfig.setAdSwitchConfig(adSwitchConfig);
        } catch (Exception e) {
            e.printStackTrace();
            // Besides printing the stack trace, the failure is uploaded under the "advert" tag.
            LogUploader.error("advert",e.getMessage(),e);
        }
        return advertRemoteConfig;
    }

    /**
     * Returns a new default object on each call, so a caller that changes it does not affect
     * anyone else.
     */
    @Override
    public Object defualtValue() {
        return createDefault();
    }
}

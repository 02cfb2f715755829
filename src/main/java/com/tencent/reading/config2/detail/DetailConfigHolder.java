/*
 * Builds the "detail2" section of the remote config, which holds article-detail settings.
 * parseConfig turns a server JSON object into a DetailRemoteConfig2. migrate copies the same
 * values from a legacy RemoteConfig into a RemoteConfigV2 under this holder's tag. The static
 * getConfig finds the holder registered in ConfigHolderManager and returns a fresh default when
 * ConfigHolderUtils finds no stored value. Parsing is not free of side effects: every web resource
 * it reads has its md5 saved to WebViewResPrefs as that resource's version.
 */
package com.tencent.reading.config2.detail;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config.holder.ConfigHolderManager;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.JsDetail;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.shareprefrence.WebViewResPrefs;
import com.tencent.reading.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailConfigHolder extends ConfigHolder {

    public DetailConfigHolder(String str) {
        super(str);
    }

    public static DetailConfigHolder create() {
        return new DetailConfigHolder("detail2");
    }

    public static DetailRemoteConfig2 getConfig(ConfigStore remoteConfigV2) {
        // The cast expects the holder registered under "detail2" to be a DetailConfigHolder, so
        // the tag here must match the one used in create().
        DetailConfigHolder holder = (DetailConfigHolder) ConfigHolderManager.getInstance().getHolder("detail2");
        DetailRemoteConfig2 config = ConfigHolderUtils.getConfig(remoteConfigV2, holder);
        // With no stored or parsed value, callers get a new default object rather than null.
        if (config == null) {
            return holder.createDefault();
        }
        return config;
    }

    public static DetailRemoteConfig2 getCurrentConfig() {
        return getConfig(ConfigManager.getInstance().getRemoteConfig());
    }

    /** The detail section of the current remote config; same as getCurrentConfig. */
    public static DetailRemoteConfig2 getInstance() {
        return getCurrentConfig();
    }

    @Override
    public void migrate(RemoteConfig remoteConfig, RemoteConfigV2 v2) {
        // getTag() is the tag given to the constructor, which is "detail2" when the holder is
        // built through create().
        v2.putConfig(getTag(), create(remoteConfig));
    }

    /**
     * The detail section built from the legacy config's values.
     */
    public static DetailRemoteConfig2 create(RemoteConfig remoteConfig) {
        // Copies the legacy values one by one. This includes the webRes map, so the legacy
        // resource entries carry over unchanged and none are saved to WebViewResPrefs here.
        DetailRemoteConfig2 config = new DetailRemoteConfig2();
        config.setChangeToSimpleRelate(remoteConfig.getChangeToSimpleRelate());
        config.setDisableArticleReport(remoteConfig.getDisableArticleReport());
        config.setDisableCommentReport(remoteConfig.getDisableCommentReport());
        config.setOpenBuyGoods(remoteConfig.getOpenBuyGoods());
        config.setOpenRelateRefresh(remoteConfig.getOpenRelateRefresh());
        config.setShowRelateVideos(remoteConfig.getShowRelateVideos());
        config.setSofaMediaTips(remoteConfig.getSofaMediaTips());
        config.setSofaNoneMediaTips(remoteConfig.getSofaNoneMediaTips());
        config.setSofaTips(remoteConfig.getSofaTips());
        config.setWebRes(remoteConfig.getWebRes());
        config.setWeixinJsMd5(remoteConfig.getWeixinJsMd5());
        config.setWeixinJsOtherUrl(remoteConfig.getWeixinJsOtherUrl());
        config.setWeixinJsUrl(remoteConfig.getWeixinJsUrl());
        config.setWeixinOtherJsMd5(remoteConfig.getWeixinOtherJsMd5());
        return config;
    }

    @Override
    public Object parse(JSONObject jSONObject) {
        return parseConfig(jSONObject);
    }

    public DetailRemoteConfig2 parseConfig(JSONObject jSONObject) {
        DetailRemoteConfig2 jsDetail = new DetailRemoteConfig2();
        // A present key of the wrong type makes the org.json call throw, for example getInt on
        // non-numeric text. The catch below then skips all later keys, and the object is still
        // returned with the fields set so far.
        try {
            if (jSONObject.has("openRelateSimple")) {
                jsDetail.setChangeToSimpleRelate(jSONObject.getInt("openRelateSimple"));
            }
            if (jSONObject.has("disableArticleReport")) {
                jsDetail.setDisableArticleReport(jSONObject.getInt("disableArticleReport"));
            }
            if (jSONObject.has("disableCommentReport")) {
                jsDetail.setDisableCommentReport(jSONObject.getInt("disableCommentReport"));
            }
            if (jSONObject.has("sofaTips")) {
                jsDetail.setSofaTips(jSONObject.optString("sofaTips"));
            }
            // This is assigned even when the key is absent, so a config without it falls back to
            // 1.
            jsDetail.commentPrefetchEnabled = jSONObject.optInt("commentPrefetchEnabled", 1);
            if (jSONObject.has("sofaNoneMediaTips")) {
                // Blank entries are dropped, so ["a", "", "b"] yields the two-element array {"a",
                // "b"}.
                JSONArray optJSONArray = jSONObject.optJSONArray("sofaNoneMediaTips");
                List arrayList = new ArrayList();
                int length = optJSONArray.length();
                for (int i = 0; i < length; i++) {
                    String string = optJSONArray.getString(i);
                    if (!StringUtils.isEmpty((CharSequence) string)) {
                        arrayList.add(string);
                    }
                }
                String[] tips = new String[arrayList.size()];
                arrayList.toArray(tips);
                jsDetail.sofaNoneMediaTips = tips;
            }
            if (jSONObject.has("sofaMediaTips")) {
                JSONArray optJSONArray2 = jSONObject.optJSONArray("sofaMediaTips");
                List arrayList2 = new ArrayList();
                int length2 = optJSONArray2.length();
                for (int i2 = 0; i2 < length2; i2++) {
                    String string2 = optJSONArray2.getString(i2);
                    if (!StringUtils.isEmpty((CharSequence) string2)) {
                        arrayList2.add(string2);
                    }
                }
                String[] tips2 = new String[arrayList2.size()];
                arrayList2.toArray(tips2);
                jsDetail.sofaMediaTips = tips2;
            }
            if (jSONObject.has("openBuyGoods")) {
                jsDetail.setOpenBuyGoods(jSONObject.getInt("openBuyGoods"));
            }
            if (jSONObject.has("openRelateRefresh")) {
                jsDetail.setOpenRelateRefresh(jSONObject.getInt("openRelateRefresh"));
            }
            if (jSONObject.has("showRelateVideos")) {
                jsDetail.setShowRelateVideos(jSONObject.getInt("showRelateVideos"));
            }
            // Besides storing the md5, this registers "weixinAdvertFilter.js" in the webRes map
            // and records its version for the web view resources.
            if (jSONObject.has("weixinJsMd5")) {
                String optString = jSONObject.optString("weixinJsMd5");
                jsDetail.setWeixinJsMd5(optString);
                JsDetail jsDetail3 = new JsDetail();
                jsDetail3.setMd5(optString);
                // The URL is taken from "weixinJsUrl" in the JSON when present, otherwise from the
                // object as it stands here; the field itself is applied further down.
                jsDetail3.setUrl(jSONObject.optString("weixinJsUrl", jsDetail.getWeixinJsUrl()));
                jsDetail.getWebRes().put("weixinAdvertFilter.js", jsDetail3);
                WebViewResPrefs.saveResVersion("weixinAdvertFilter.js", optString);
            }
            if (jSONObject.has("weixinOtherJsMd5")) {
                String optString2 = jSONObject.optString("weixinOtherJsMd5");
                jsDetail.setWeixinOtherJsMd5(optString2);
                JsDetail jsDetail4 = new JsDetail();
                jsDetail4.setMd5(optString2);
                // Same rule: the URL comes from "weixinJsOtherUrl" in the JSON when present.
                jsDetail4.setUrl(jSONObject.optString("weixinJsOtherUrl", jsDetail.getWeixinJsOtherUrl()));
                jsDetail.getWebRes().put("remote_additional.js", jsDetail4);
                WebViewResPrefs.saveResVersion("remote_additional.js", optString2);
            }
            if (jSONObject.has("weixinJsUrl")) {
                jsDetail.setWeixinJsUrl(jSONObject.getString("weixinJsUrl"));
            }
            if (jSONObject.has("weixinJsOtherUrl")) {
                jsDetail.setWeixinJsOtherUrl(jSONObject.getString("weixinJsOtherUrl"));
            }
            // The "webRes" entries go into the same map that already holds any weixin script
            // entries. For example, a key "weixinAdvertFilter" whose type is "js" would replace
            // the entry registered above, while "detail" with type "css" is added as "detail.css".
            if (jSONObject.has("webRes")) {
                JSONObject optJSONObject = jSONObject.optJSONObject("webRes");
                if (optJSONObject != null) {
                    Iterator keys = optJSONObject.keys();
                    HashMap webRes = jsDetail.getWebRes();
                    while (keys.hasNext()) {
                        String str = (String) keys.next();
                        JSONObject optJSONObject2 = optJSONObject.optJSONObject(str);
                        if (optJSONObject2 != null) {
                            // Entries whose value is not a JSON object are skipped, and each
                            // remaining object is bound to JsDetail by fastjson.
                            JsDetail parseObject = JSON.parseObject(optJSONObject2.toString(), JsDetail.class);
                            if (parseObject != null) {
                                // resources are keyed as "<name>.<type>"
                                String str2 = str + "." + parseObject.getType();
                                webRes.put(str2, parseObject);
                                // Each resource's md5 is saved as its version under the same
                                // combined key used in the map.
                                WebViewResPrefs.saveResVersion(str2, parseObject.getMd5());
                            }
                        }
                    }
                    jsDetail.setWebRes(webRes);
                }
            }
            // These fields are always assigned, so a missing key resets them: batchPreContentNum
            // becomes 6, hideQiEIcon becomes 0, and the rest become 1.
            jsDetail.batchPreContentEnable = jSONObject.optInt("batchPreContentEnable", 1);
            jsDetail.batchPreContentNum = jSONObject.optInt("batchPreContentNum", 6);
            jsDetail.enableSpecialListLocation = jSONObject.optInt("enableSpecialListLocation", 1);
            jsDetail.enableSpecialListAutoPlayVideo = jSONObject.optInt("enableSpecialListAutoPlayVideo", 1);
            jsDetail.enableZhuantTiAudio = jSONObject.optInt("enableZhuantTiAudio", 1);
            jsDetail.hideQiEIcon = jSONObject.optInt("hideQiEIcon", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsDetail;
    }

    /**
     * Returns a new instance on every call, so no two callers share a default object.
     */
    public DetailRemoteConfig2 createDefault() {
        return new DetailRemoteConfig2();
    }

    @Override
    public Object defualtValue() {
        return createDefault();
    }
}

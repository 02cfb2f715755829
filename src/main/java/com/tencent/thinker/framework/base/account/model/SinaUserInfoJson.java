package com.tencent.thinker.framework.base.account.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Weibo user profile JSON: the fields the app shows.
 */
public class SinaUserInfoJson {

    public String screenName;
    public String avatarUrl;

    public static SinaUserInfoJson parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            SinaUserInfoJson info = new SinaUserInfoJson();
            info.screenName = object.optString("screen_name", "");
            info.avatarUrl = object.optString("avatar_large", object.optString("profile_image_url", ""));
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}

/*
 * Maps config keys to Lottie asset file names and applies the chosen asset to a view.
 * playAnimation derives a key from the item, or falls back to "kandian" or "default" when
 * ConfigItem rejects the item. For the "detail" type it remaps the key through VideoLikeHelper. It
 * sets the animation only when the lookup yields a non-empty name and never starts playback
 * itself.
 */
package com.tencent.reading.kkvideo.view;

import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.config2.liteconfig.Preconditions;
import com.tencent.reading.model.pojo.Item;

import java.util.HashMap;

/**
 * An animation config class which stores configs about lottie animations
 */
public class LottieAnimationConfig {
    private HashMap<String, String> animationMap = new HashMap<>();

    public LottieAnimationConfig(HashMap<String, String> animationMap) {
        Preconditions.requireNonNull(animationMap);
        this.animationMap = animationMap;
    }

    /**
     * Checks the map's values, which are file names, not its keys.
     */
    public boolean hasAnimation(String animateFileName) {
        return animationMap.containsValue(animateFileName);
    }

    /**
     * An empty key gives "" and an unknown key gives null. Either makes playAnimation return
     * without touching the view.
     */
    private String lookupAnimation(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return animationMap.get(key);
    }

    public void playAnimation(Item item, LottieAnimationView animationView) {
        playAnimation(item, animationView, "");
    }

    /**
     * Example: an invalid item with configType "detail" looks up "kandian", and with any other
     * type "default". A valid item uses ConfigItem.getKey, which is remapped only for "detail".
     */
    public void playAnimation(Item item,
                              LottieAnimationView animationView,
                              String configType) {
        if (item == null || animationView == null) {
            return;
        }
        String configKey = "";
        if (!ConfigItem.isValid(item)) {
            if ("detail".equals(configType)) {
                configKey = "kandian";
            } else {
                configKey = "default";
            }
        } else {
            configKey = ConfigItem.getKey(item);
            if ("detail".equals(configType)) {
                configKey = VideoLikeHelper.getInstance().mapKey(configKey);
            }
        }

        String animationFileName = lookupAnimation(configKey);
        if (TextUtils.isEmpty(animationFileName)) {
            return;
        }
        // Lottie caches the composition by its asset name.
        animationView.setAnimation(animationFileName);
    }

}

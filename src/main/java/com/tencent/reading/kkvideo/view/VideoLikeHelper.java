package com.tencent.reading.kkvideo.view;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.ItemUtils;

import java.util.HashMap;

/**
 * Hands out the like-animation configs by key ("key_dianzan_shipin" is the video like button) and
 * maps config keys to their detail-page form.
 */
public class VideoLikeHelper {

    private static final VideoLikeHelper INSTANCE = new VideoLikeHelper();

    /** Suffix of the detail-page variant of a config key. */
    private static final String DETAIL_SUFFIX = "_detail";

    private final HashMap<String, String> animationMap = new HashMap<>();
    private final HashMap<String, LottieAnimationConfig> configs = new HashMap<>();

    private VideoLikeHelper() {
        animationMap.put("default", "lottie/dianzan_kandian_white.json");
        animationMap.put("kandian", "lottie/dianzan_kandian.json");
    }

    public static VideoLikeHelper getInstance() {
        return INSTANCE;
    }

    /** A double tap likes only items that can be liked at all. */
    public static boolean canDoubleLike(Item item) {
        return ItemUtils.isLikeEnabled(item);
    }

    /** The config for key, built once and shared by every caller of that key. */
    public synchronized LottieAnimationConfig forKey(String key) {
        LottieAnimationConfig config = configs.get(key);
        if (config == null) {
            config = new LottieAnimationConfig(new HashMap<>(animationMap));
            configs.put(key, config);
        }
        return config;
    }

    /** The detail-page key of configKey when an animation is set for it, else configKey. */
    public String mapKey(String configKey) {
        String detailKey = configKey + DETAIL_SUFFIX;
        return animationMap.containsKey(detailKey) ? detailKey : configKey;
    }
}

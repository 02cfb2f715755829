/*
 * Keeps one VerticalSwitcher per channel-and-sub key in a static map shared by all callers,
 * choosing the subclass by a keyword in the key. Callers fetch through getSwitcher, which creates
 * and stores a switcher on a miss, and can drop one key or the whole map.
 */
package com.tencent.reading.plugin.verticlal.switcher;

import com.tencent.reading.utils.StringUtils;

import java.util.HashMap;

public class SwitcherCache {
    
    private static HashMap<String, VerticalSwitcher> cache = new HashMap<String, VerticalSwitcher>();
    
    /**
     * Returns the cached switcher for the channel and sub index, creating one by channel type when missing.
     */
    public static VerticalSwitcher getSwitcher(String channel, int sub) {
        if (StringUtils.isEmpty(channel)) {
            return null;
        }
        
        VerticalSwitcher switcher = null;
        // The key doubles as the switcher's channel, so fold state and reports are per channel
        // plus sub; e.g. "kb_news_car" with sub 2 gives "kb_news_car2".
        String cacheKey = channel + sub;
        
        // Keywords are tested in the order car, finance, sports, nba, so the first match wins; a
        // key matching none returns null and caches nothing.
        if (cacheKey.contains("car")) {
            if (cache.containsKey(cacheKey)) {
                switcher = cache.get(cacheKey);
            } else {
                switcher = new CarSwitcher(cacheKey);
                cache.put(cacheKey, switcher);
            }
        } else if (cacheKey.contains("finance")) {
            if (cache.containsKey(cacheKey)) {
                switcher = cache.get(cacheKey);
            } else {
                switcher = new FinanceSwitcher(cacheKey);
                cache.put(cacheKey, switcher);
            }
        } else if (cacheKey.contains("sports")) {
            if (cache.containsKey(cacheKey)) {
                switcher = cache.get(cacheKey);
            } else {
                switcher = new SportsSwitcher(cacheKey);
                cache.put(cacheKey, switcher);
            }
        } else if (cacheKey.contains("nba")) {
            if (cache.containsKey(cacheKey)) {
                switcher = cache.get(cacheKey);
            } else {
                switcher = new NbaSwitcher(cacheKey);
                cache.put(cacheKey, switcher);
            }
        }
        
        return switcher;
    }
    
    public static void remove(String channel) {
        if (cache.containsKey(channel)) {
            cache.remove(channel);
        }
    }
    
    public static void clear() {
        if (cache != null) {
            cache.clear();
        }
    }
}

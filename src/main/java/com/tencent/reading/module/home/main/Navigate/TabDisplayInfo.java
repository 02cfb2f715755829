/*
 * Holds how one navigation tab is shown: its id and names, logged-in and not-logged-in icon
 * drawables and Lottie compositions, flags, color strings and H5 configs. Building an instance
 * starts loading up to two Lottie assets at once, and their names come from the TabTexts tables.
 * One name is looked up by the normalized tab id and the other by the raw tab id. Each loaded
 * composition is put into animationCache when its listener fires. getValidH5Configs filters the
 * list given to setH5Configs, and getFirstH5Config builds on that result.
 */
package com.tencent.reading.module.home.main.Navigate;

import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.tencent.reading.config.TabTexts;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class TabDisplayInfo {
    public TabInfo.TabPromote tabPromote;
    public final LottieComposition lottie;
    public final LottieComposition selectedLottie;
    public final LottieComposition notLoginSelectedLottie;
    public final LottieComposition notLoginLottie;

    // Loaded compositions, keyed by asset name
    public HashMap<String, LottieComposition> animationCache = new HashMap<>();
    private int tabNumCause = 0;
    /** Whether the logged-in icon may animate (its Lottie files are the defaults or ready). */
    public final boolean isNewTab;
    /** Whether the not-logged-in icon may animate. */
    public final boolean isHot;
    /** Title colors as "#AARRGGBB" strings: normal, then selected. */
    public final String lottieUrl;
    public final String notLoginLottieUrl;
    /** Set from the remote config's defaultSelected: this tab opens first. */
    public boolean tabSelected;
    /** Text of the default-tab promote popup for this tab. */
    public String tabUrl;
    private String tabId;
    private String name;
    public int tabNum;
    private List<TabInfo.H5Config> h5Configs;
    private String notLoginName;
    private StateListDrawable stateListDrawable;
    private StateListDrawable notLoginStateListDrawable;

    /**
     * preloadAnimations runs only after tabId is assigned, because both asset names are looked up
     * by tab id; moving the call above that assignment would do the lookups with a null id. The
     * normalColor and selectedColor arguments end up in lottieUrl and notLoginLottieUrl.
     */
    public TabDisplayInfo(String tabId, String name, String notLoginName, StateListDrawable stateListDrawable, StateListDrawable notLoginStateListDrawable, LottieComposition lottie, LottieComposition notLoginLottie, LottieComposition selectedLottie, LottieComposition notLoginSelectedLottie, boolean isNewTab, boolean isHot, String normalColor, String selectedColor, int tabNum) {
        this.tabId = tabId;
        this.name = name;
        this.tabNum = tabNum;
        this.notLoginName = notLoginName;
        this.stateListDrawable = stateListDrawable;
        this.notLoginStateListDrawable = notLoginStateListDrawable;
        this.lottie = lottie;
        this.notLoginLottie = notLoginLottie;
        this.selectedLottie = selectedLottie;
        this.notLoginSelectedLottie = notLoginSelectedLottie;
        preloadAnimations();
        this.isNewTab = isNewTab;
        this.isHot = isHot;
        this.lottieUrl = normalColor;
        this.notLoginLottieUrl = selectedColor;
    }

    public String getTabId() {
        return this.tabId;
    }

    /**
     * Keyed by the tab id, not by the name field, so two tabs with the same name but different ids
     * can get different texts.
     */
    public String getNameText() {
        return StringUtils.toSafeString(TabTexts.tabNames.get(getTabId()));
    }

    public String getName() {
        return this.name;
    }

    // Valid configs without duplicate ids, or null when there are none
    public List<TabInfo.H5Config> getValidH5Configs() {
        int size;
        List<TabInfo.H5Config> list = h5Configs;
        if (list == null || (size = list.size()) <= 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList(2);
        HashSet hashSet = new HashSet();
        // Validity is checked with true only when the list holds exactly one config, so a lone
        // config may be judged differently from the same config among others.
        boolean z = true;
        if (size != 1) {
            z = false;
        }
        for (TabInfo.H5Config h5Config : h5Configs) {
            // The first valid config for an id wins. For example, valid configs with ids a, b, a
            // give [a, b]. An invalid config does not reserve its id, so a later valid one with
            // the same id is still kept.
            if (h5Config.isValid(z) && !hashSet.contains(h5Config.id)) {
                arrayList.add(h5Config);
                hashSet.add(h5Config.id);
            }
        }
        // An empty result becomes null, so callers test for null rather than for an empty list.
        if (arrayList.size() <= 0) {
            arrayList = null;
        }
        return arrayList;
    }

    public String getNotLoginName() {
        return this.notLoginName;
    }

    /**
     * Filters the whole list again on each call and returns the first config that survives, or
     * null when none is valid.
     */
    public TabInfo.H5Config getFirstH5Config() {
        List<TabInfo.H5Config> validH5Configs = getValidH5Configs();
        if (validH5Configs != null) {
            return validH5Configs.get(0);
        }
        return null;
    }

    public StateListDrawable getStateListDrawable() {
        return this.stateListDrawable;
    }

    public StateListDrawable getNotLoginStateListDrawable() {
        return this.notLoginStateListDrawable;
    }

    public int getTabNumCause() {
        return this.tabNumCause;
    }

    public String getTabIdText() {
        // The id passes through NavigateManager.normalizeTabType before the lookup, so this key
        // can differ from the raw id that getNameText uses.
        return StringUtils.toSafeString(TabTexts.tabIdTexts.get(NavigateManager.normalizeTabType(getTabId())));
    }

    public void setH5Configs(List<TabInfo.H5Config> list) {
        this.h5Configs = list;
    }

    // Starts loading the animations configured for this tab's type and id
    private void preloadAnimations() {
        // An empty text means no asset is set up for that key, and nothing is loaded for it.
        String typeAnimationName = getTabIdText();
        if (!TextUtils.isEmpty(getTabIdText())) {
            loadAnimation(typeAnimationName);
        }
        String tabAnimationName = getNameText();
        if (TextUtils.isEmpty(getNameText())) {
            return;
        }
        loadAnimation(tabAnimationName);
    }

    private void loadAnimation(final String str) {
        // Only compositions whose listener has already run are in the cache, so a load still in
        // flight for the same name is not seen here.
        if (this.animationCache.get(str) != null) {
            return;
        }
        try {
            LottieComposition.Factory.fromAssetFileName(Application.getInstance(), str, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    // Stores the result under the asset name that was passed in, replacing any
                    // earlier entry for that name.
                    TabDisplayInfo.this.animationCache.put(str, composition);
                }
            });
        } catch (Exception e) {
            // A failure to start the load is only printed. The cache gets no entry, so a later
            // call for the same name tries again.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "TabDisplayInfo{id='" + this.tabId + "', name='" + this.name + "', notLoginName='" + this.notLoginName + "', tabNumCause=" + this.tabNumCause + ", stateListDrawable=" + this.stateListDrawable + ", notLoginStateListDrawable=" + this.notLoginStateListDrawable + '}';
    }
}

/*
 * Works out which subscription tabs exist and which one is current from the SubTabSwitch flags. It
 * builds three things: the current tab key, a map from key to position, and a Channel list. All
 * three follow the same enabled flags, but their order differs. The current tab prefers
 * subRecommend, then mySub, then ranklist, while positions and channels run mySub, subRecommend,
 * ranklist.
 */
package com.tencent.reading.subscription;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.subscription.tab.SubTabSwitch;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 管理订阅tab相关数据
 */

public class SubscriptionTabManager {

    private static final SubscriptionTabManager INSTANCE = new SubscriptionTabManager();

    public static SubscriptionTabManager getInstance() {
        return INSTANCE;
    }

    private String currentTab;

    private SubscriptionTabManager() {
        // Each value is computed once when the singleton is created; buildChannels is private, so
        // the channel list is not rebuilt afterwards.
        updateCurrentTab();
        buildTabIndexMap();
        buildChannels();
    }

    /**
     * Example: with mySub and subRecommend enabled, the current tab is subRecommend, which sits at
     * position 1 in tabIndexMap.
     */
    public void updateCurrentTab() {
        if (SubTabSwitch.getInstance().isSubDiscoverEnabled()) {
            currentTab = "subRecommend";
        } else if (SubTabSwitch.getInstance().isMySubEnabled()) {
            currentTab = "mySub";
        } else if (SubTabSwitch.getInstance().isRankListEnabled()) {
            currentTab = "ranklist";
        } else {
            // With no tab enabled the key is empty, and that key has no entry in tabIndexMap.
            currentTab = "";
        }
    }

    public String getCurrentTab() {
        return currentTab;
    }

    HashMap<String, Integer> tabIndexMap = new HashMap<>();

    public void buildTabIndexMap() {
        // The map is filled locally and then assigned in one step, so the field goes straight from
        // the old map to the complete new one.
        HashMap<String, Integer> tabIndexMap = new HashMap<>();
        // index only advances for enabled tabs, so positions stay contiguous; with only mySub and
        // ranklist enabled, they get 0 and 1.
        int index = 0;

        if (SubTabSwitch.getInstance().isMySubEnabled()){
            tabIndexMap.put("mySub", index);
            index++;
        }
        if (SubTabSwitch.getInstance().isSubDiscoverEnabled()) {
            tabIndexMap.put("subRecommend", index);
            index++;
        }
        if (SubTabSwitch.getInstance().isRankListEnabled()) {
            tabIndexMap.put("ranklist", index);
        }
        this.tabIndexMap = tabIndexMap;
    }

    public HashMap<String, Integer> getTabIndexMap() {
        return tabIndexMap;
    }

    ArrayList<Channel> channels = new ArrayList<>();

    public ArrayList<Channel> getChannels() {
        return channels;
    }

    /**
     * Channel names are added in the same order as the tab positions, so a channel's list index
     * matches its key's entry in tabIndexMap.
     */
    private ArrayList<Channel> buildChannels() {
        ArrayList<String> chlNames = new ArrayList<>();
        if (SubTabSwitch.getInstance().isMySubEnabled()) {
            chlNames.add(Application.getInstance().getString(R.string.page_title_subscribeed));
        }
        if (SubTabSwitch.getInstance().isSubDiscoverEnabled()) {
            chlNames.add(Application.getInstance().getString(R.string.page_title_recommend));
        }
        if (SubTabSwitch.getInstance().isRankListEnabled()) {
            chlNames.add(Application.getInstance().getString(R.string.page_title_ranklist));
        }
        ArrayList<Channel> channels = new ArrayList<>();
        for (String chlName : chlNames) {
            Channel channel = new Channel();
            channel.setChannelName(chlName);
            channels.add(channel);
        }
        this.channels = channels;
        return channels;
    }
}

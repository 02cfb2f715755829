package com.tencent.vas.adsdk.game;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏广告的礼包信息(sGiftInfo): the gift, its kind and the props it holds.
 */
public class ComponentInfo {

    public int giftId;
    public String giftName = "";
    public String activityId = "";
    public String giftDesc = "";
    public String giftPriority = "";
    public String needRole = "";
    public int type;
    public List<ComponentItem> items = new ArrayList<>();

    /** The gift's title as the cards show it: its name. */
    public String getTitle() {
        return giftName;
    }

    /** One prop of the gift: its name and icon. */
    public static class ComponentItem {
        public String propName;
        public String iconUrl;

        public ComponentItem(String propName, String iconUrl) {
            this.propName = propName;
            this.iconUrl = iconUrl;
        }

        public String getName() {
            return propName;
        }
    }
}

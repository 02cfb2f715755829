/*
 * Maps a feed Item to an integer view-type code. getItemType checks its cases in a fixed order and
 * returns on the first match. A null item returns 0 and article type "301" returns 108. A non-ad
 * item with a registered rapid view returns 87. After that come the registered resolvers in
 * insertion order, then vertical-plugin items, then ad items by pic-show and bottom type, then the
 * article-type branches. If the result is still 0, a pic-show fallback sets it. The result then
 * passes through adjustForBottomType and adjustForBottomTypeLoad, which rewrite only type 1, and
 * finally the placeholder and custom-card overrides apply. The static resolver set is shared by
 * every caller and is filled by the static initializer and registerResolver.
 */
package com.tencent.reading.rss.channels.support;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleItemTypeResolver;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class ChannelItemTypes {
    /**
     * LinkedHashSet keeps registration order, so resolveItemTypeFromResolvers asks the resolvers
     * in the order they were added. Adding an equal resolver again has no effect and does not move
     * it.
     */
    private static LinkedHashSet<com.tencent.reading.rss.channels.weibo.ItemTypeResolver> resolvers = new LinkedHashSet<>();

    static {
        // This runs once at class load, and the order of these calls sets precedence: a resolver
        // registered earlier wins whenever it returns something other than -1.
        registerResolver(new com.tencent.reading.rss.channels.weibo.WeiboItemTypeResolver());
        registerResolver(WeiboStyleItemTypeResolver.getInstance());
        registerResolver(com.tencent.reading.hotspot.feeds.HotspotItemTypeResolver.getInstance());
        registerResolver(new com.tencent.reading.mrcard.MrCardItemTypeResolver());
        registerResolver(new com.tencent.reading.subscription.SubscriptionItemTypeResolver());
        registerResolver(new com.tencent.reading.rss.channels.adapters.binder.resolver.BinderItemTypeResolver());
        registerResolver(new com.tencent.reading.rss.trackhot.TrackHotItemTypeResolver());
    }

    /**
     * The early returns here skip every later step, including the bottom-type adjustment and the
     * custom-card override. For example, an article type "301" item gets 108 even if it is a
     * custom card.
     */
    public static int getItemType(int position, Item item) {
        int itemType;
        if (item == null) {
            return 0;
        }
        if (isSpecialArticle301(item)) {
            return 108;
        }
        // Only non-ad items take this check. Ad items with a registered rapid view are handled in
        // the ad branch below, where they get 75 instead of 87.
        if (!com.tencent.reading.module.rad.RadItemHelper.isAdItem(item)) {
            String rapidViewName = com.tencent.reading.module.rad.RadItemHelper.getRapidViewName(item);
            if (!TextUtils.isEmpty(rapidViewName) && com.tencent.reading.rapidview.data.RapidViewDataManager.getInstance().hasView(rapidViewName)) {
                return 87;
            }
        }
        // A result of -1 means no registered resolver claimed the item, so the built-in rules
        // below decide.
        int resolvedType = resolveItemTypeFromResolvers(item);
        if (resolvedType != -1) {
            return resolvedType;
        }
        if (com.tencent.reading.plugin.verticlal.VerticalPluginHelper.isVerticalItem(item)) {
            return 25;
        }
        // Special-layout ads return 145 directly and skip the later adjustments. Other ads are
        // decided first by pic-show type, and bottom types b1 to b4 (giving 66 to 69) are checked
        // only when no pic-show value matches. So pic-show "104" with bottom "b2" gives 30, not
        // 67, and pic-show "105" with bottom "middle" gives 57.
        if (com.tencent.reading.module.rad.RadItemHelper.isAdItem(item)) {
            if (com.tencent.reading.module.rad.RadItemHelper.isSpecialLayoutAd(item)) {
                return 145;
            }
            String rapidViewName = com.tencent.reading.module.rad.RadItemHelper.getRapidViewName(item);
            if (TextUtils.isEmpty(rapidViewName) || !com.tencent.reading.rapidview.data.RapidViewDataManager.getInstance().hasView(rapidViewName)) {
                if ("104".equals(item.getPicShowType()) || "112".equals(item.getPicShowType()) || "114".equals(item.getPicShowType())) {
                    itemType = 30;
                } else if ("105".equals(item.getPicShowType()) || "107".equals(item.getPicShowType())) {
                    if ("replacement".equals(item.getBottomType())) {
                        itemType = 56;
                    } else {
                        itemType = "middle".equals(item.getBottomType()) ? 57 : 55;
                    }
                } else if ("106".equals(item.getPicShowType()) || "108".equals(item.getPicShowType())) {
                    itemType = 54;
                } else if ("116".equals(item.getPicShowType()) || "117".equals(item.getPicShowType()) || "118".equals(item.getPicShowType()) || "2002".equals(item.getPicShowType())) {
                    itemType = 58;
                } else if ("119".equals(item.getPicShowType()) || "120".equals(item.getPicShowType()) || "121".equals(item.getPicShowType()) || "2001".equals(item.getPicShowType())) {
                    itemType = 59;
                } else if ("1101".equals(item.getPicShowType())) {
                    itemType = 89;
                } else if ("1103".equals(item.getPicShowType())) {
                    itemType = 91;
                } else if ("1102".equals(item.getPicShowType())) {
                    itemType = 90;
                } else if ("b1".equals(item.getBottomType())) {
                    itemType = 66;
                } else if ("b2".equals(item.getBottomType())) {
                    itemType = 67;
                } else if ("b3".equals(item.getBottomType())) {
                    itemType = 68;
                } else if ("b4".equals(item.getBottomType())) {
                    itemType = 69;
                } else {
                    itemType = 66;
                }
            } else {
                itemType = 75;
            }
        } else if ("100".equals(item.getArticletype()) || "201".equals(item.getArticletype())) {
            if (!"1".equals(item.getZhuantiShowList())) {
                itemType = 0;
            } else if ("2".equals(item.zhuantiType)) {
                itemType = 83;
            } else if ("24".equals(item.zhuantiType)) {
                itemType = 138;
            } else if ("27".equals(item.zhuantiType) && getSpecialListSize(item) >= 3) {
                itemType = 139;
            } else if ("28".equals(item.zhuantiType) && getSpecialListSize(item) >= 2) {
                itemType = 140;
            } else if ("200".equals(item.zhuantiType)) {
                itemType = 143;
            } else {
                itemType = 0;
            }
        } else if ("200".equals(item.getArticletype())) {
            if (!"1".equals(item.getZhuantiShowList())) {
                itemType = 0;
            } else {
                itemType = 12;
            }
        } else if ("19".equals(item.getArticletype())) {
            itemType = 19;
        } else if ("888".equals(item.getArticletype())) {
            // Getting the type has a side effect here: the item's zhuanti title is overwritten
            // with a fixed string before 12 is returned.
            item.setZhuantiTitle("最新推送");
            itemType = 12;
        } else if ("102".equals(item.getArticletype())) {
            if (1 == item.getLive_info().getMatch_type()) {
                itemType = 41;
            } else if (3 == item.getLive_info().getMatch_type()) {
                itemType = 142;
            } else {
                itemType = 0;
            }
        } else if (!"110".equals(item.getArticletype()) || 3 != item.getLive_info().getMatch_type()) {
            if ("401".equals(item.getArticletype())) {
                itemType = 71;
            } else if ("402".equals(item.getArticletype()) || "405".equals(item.getArticletype())) {
                itemType = 72;
            } else {
                if ("119".equals(item.getArticletype())) {
                    itemType = 12;
                } else if ("603".equals(item.getArticletype())) {
                    itemType = 84;
                } else if ("406".equals(item.getArticletype())) {
                    itemType = 86;
                } else if ("407".equals(item.getArticletype())) {
                    if (TextUtils.equals("1", item.activeType)) {
                        itemType = 88;
                    } else {
                        itemType = 0;
                    }
                } else if ("604".equals(item.getArticletype())) {
                    itemType = 109;
                } else {
                    itemType = 0;
                }
            }
        } else {
            itemType = 142;
        }
        // No specific type yet: derive one from the picture layout
        if (itemType == 0) {
            // Pic-show "0", "1", "4" and null-free unmatched single cases give 1. For "2", at
            // least 3 thumbnails give 13, otherwise 1; for "27", at least 2 thumbnails give 107,
            // otherwise 1. A pic-show value not listed, or a null one, leaves the type at 0. For
            // example, "2" with two thumbnails gives 1, and "3" gives 47 only for article type
            // "102".
            if (!"0".equalsIgnoreCase(item.getPicShowType())) {
                if ("3".equals(item.getPicShowType())) {
                    itemType = "102".equals(item.getArticletype()) ? 47 : 7;
                } else if ("27".equals(item.getPicShowType())) {
                    itemType = (item.getThumbnails_qqnews() == null || item.getThumbnails_qqnews().length < 2) ? 1 : 107;
                } else if ("2".equals(item.getPicShowType())) {
                    itemType = (item.getThumbnails_qqnews() == null || item.getThumbnails_qqnews().length < 3) ? 1 : 13;
                } else if ("4".equals(item.getPicShowType())) {
                    itemType = 1;
                } else if ("7".equals(item.getPicShowType())) {
                    itemType = 21;
                } else if (!"1".equals(item.getPicShowType())) {
                    if ("19".equals(item.getPicShowType())) {
                        itemType = 43;
                    } else if (isSpecialPicShow(item)) {
                        itemType = 46;
                    } else if ("1001".equals(item.getPicShowType())) {
                        itemType = 93;
                    } else if ("1002".equals(item.getPicShowType())) {
                        itemType = 92;
                    } else if ("1003".equals(item.getPicShowType())) {
                        itemType = 94;
                    } else if ("1004".equals(item.getPicShowType())) {
                        itemType = 95;
                    }
                } else {
                    itemType = 1;
                }
            } else {
                itemType = 1;
            }
        }
        // Article type "404" is forced to 1 whatever was computed above, so it can still become
        // 14, 17, 22, 23, 24 or 62 to 65. The placeholder-video check runs after the
        // placeholder-ad check and so wins when both match, and a custom card overrides both.
        int adjustedType = adjustForBottomType(item, "404".equals(item.getArticletype()) ? 1 : itemType);
        if (isPlaceholderAd(item)) {
            adjustedType = 16;
        }
        if (isPlaceholderVideo(item)) {
            adjustedType = 36;
        }
        return com.tencent.reading.rss.channels.support.RssItemUtils.isCustomCardItem(item) ? 96 : adjustedType;
    }

    public static boolean isSpecialPicShow(Item item) {
        return "20".equals(item.getPicShowType());
    }

    public static boolean isSpecialArticle(Item item) {
        return "88".equals(item.getArticletype()) || "334".equals(item.getArticletype());
    }

    /**
     * Only type 1 is rewritten. "replacement" gives 14, or 23 with pic-show "8". "middle" gives
     * 17, or 24 with pic-show "8". A remaining pic-show "8" gives 22. Each check requires the type
     * to still be 1, so at most one rewrite applies, and any other type reaches
     * adjustForBottomTypeLoad unchanged.
     */
    public static int adjustForBottomType(Item item, int type) {
        if (type == 1 && "replacement".equals(item.getBottomType())) {
            type = 14;
            if ("8".equals(item.getPicShowType())) {
                type = 23;
            }
        }
        if (type == 1 && "middle".equals(item.getBottomType())) {
            type = 17;
            if ("8".equals(item.getPicShowType())) {
                type = 24;
            }
        }
        if (type == 1 && "8".equals(item.getPicShowType())) {
            type = 22;
        }
        return adjustForBottomTypeLoad(item, type);
    }

    /**
     * If the type is still 1, bottom types b1 to b4 map to 62 to 65, and any other bottom type
     * keeps 1. These five values are exactly the set that isBottomPreloadType accepts.
     */
    public static int adjustForBottomTypeLoad(Item item, int type) {
        if (type != 1) {
            return type;
        }
        String bottomType = item.getBottomType();
        if ("b1".equals(bottomType)) {
            type = 62;
        } else if ("b2".equals(bottomType)) {
            type = 63;
        } else if ("b3".equals(bottomType)) {
            type = 64;
        } else if ("b4".equals(bottomType)) {
            type = 65;
        }
        return type;
    }

    /**
     * This matches either an id that starts with eight 2s or article type "222". getItemType
     * applies it after the bottom-type adjustment, so it replaces whatever type was computed.
     */
    public static boolean isPlaceholderAd(Item item) {
        if (item == null) {
            return false;
        }
        return item.getId().startsWith("22222222") || "222".equals(item.getArticletype());
    }

    /**
     * This is the same condition under which getItemType reads zhuantiType for article types "100"
     * and "201".
     */
    public static boolean isZhuantiList(Item item) {
        return item != null && ("100".equals(item.getArticletype()) || "201".equals(item.getArticletype())) && "1".equals(item.getZhuantiShowList());
    }

    /**
     * Returns 0 when either the item or its specialListItems array is null, so the size checks in
     * getItemType simply fail instead of throwing.
     */
    public static int getSpecialListSize(Item item) {
        if (item == null || item.specialListItems == null) {
            return 0;
        }
        return item.specialListItems.length;
    }

    public static boolean isBottomPreloadType(int itemType) {
        return itemType == 1 || itemType == 62 || itemType == 63 || itemType == 64 || itemType == 65;
    }

    public static boolean isPushNews(Item item) {
        if (item == null) {
            return false;
        }
        return "888".equals(item.getArticletype());
    }

    public static boolean isPlaceholderVideo(Item item) {
        if (item == null) {
            return false;
        }
        return item.getId().startsWith("33333333") || "333".equals(item.getArticletype());
    }

    public static boolean isZhuantiArticle(Item item) {
        if (item == null) {
            return false;
        }
        return "200".equals(item.getArticletype());
    }

    public static boolean isSpecialArticle301(Item item) {
        if (item == null) {
            return false;
        }
        return "301".equals(item.getArticletype());
    }

    public static boolean isMrCard(Item item) {
        return com.tencent.reading.mrcard.MrCardItemTypeResolver.isMrCard(item);
    }

    /**
     * Returns the first answer that is not -1, in registration order. It returns -1 if no resolver
     * claims the item or the set is empty.
     */
    public static int resolveItemTypeFromResolvers(Item item) {
        Iterator<com.tencent.reading.rss.channels.weibo.ItemTypeResolver> it = resolvers.iterator();
        while (it.hasNext()) {
            int itemType = it.next().resolveItemType(item);
            if (itemType != -1) {
                return itemType;
            }
        }
        return -1;
    }

    /**
     * A resolver added here comes after the ones registered at class load, so it is consulted only
     * when none of those claim the item.
     */
    public static void registerResolver(com.tencent.reading.rss.channels.weibo.ItemTypeResolver resolver) {
        resolvers.add(resolver);
    }

    /**
     * Only an enableAbstract value of exactly 1 counts; a null item gives false.
     */
    public static boolean isAbstractEnabled(Item item) {
        return item != null && item.enableAbstract == 1;
    }
}

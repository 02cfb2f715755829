/*
 * Assigns card template ids to feed items using the cell template map from remote config.
 * matchItems picks a strategy from the map's matchType. For "3", a Lua executor built from the
 * first template entry runs over each item that has no card id yet. Otherwise each item goes
 * through matchItem, which checks the channel allow-list and then matches by article type ("2") or
 * by item type ("1"). Each public entry point swallows exceptions, so a failure leaves the
 * remaining items untouched.
 */
package com.tencent.reading.rapidview.binding;

import android.text.TextUtils;

import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rapidview.lua.LuaExecutor;
import com.tencent.reading.rapidview.server.CellTplInfo;
import com.tencent.reading.rapidview.server.CellTplMap;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;

import java.util.List;

/**
 * <cell模板匹配类>
 *
 */
public class TemplateMatcher {
    /**
     * 如果匹配将设置Item的cardid
     *
     * @param items
     * @param channelName
     */
    public static void matchItems(Item[] items, String channelName) {
        try {
            CellTplMap cellTplMap = currentCellTplMap();
            // The config is reread on every call, and a missing or unavailable map makes the call
            // do nothing.
            if (cellTplMap == null || !cellTplMap.isAvailable() || items == null || channelName == null) {
                return;
            }

            String matchType = cellTplMap.matchType;
            //lua匹配
            if ("3".equals(matchType)) {
                matchItemsWithLua(items, channelName, cellTplMap);
            } else {
                // matchEachItem does not use the map passed in; matchItem looks up the config
                // again itself.
                matchEachItem(items, channelName, cellTplMap);
            }
        }catch (Exception e) {

        }
    }

    private static void matchEachItem(Item[] items, String channelName, CellTplMap cellTplMap) {
        for (Item item: items) {
            matchItem(item, channelName);
        }
    }

    /**
     * 如果匹配将设置Item的cardid
     * @param item
     * @param channelName
     */
    public static void matchItem(Item item, String channelName) {
        try {
            CellTplMap cellTplMap = currentCellTplMap();
            if (cellTplMap == null || !cellTplMap.isAvailable() || item == null || channelName == null) {
                return;
            }
            // The channel allow-list is checked only on this per-item path and not on the Lua
            // path.
            if (!isChannelAllowed(channelName, cellTplMap)) {
                return;
            }

            String tplId = findTplId(item, cellTplMap);
            // An empty result keeps the current card id, but a found id overwrites one that is
            // already set.
            if (!TextUtils.isEmpty(tplId)) {
                RadUtils.setCardId(item, tplId);
            }
        }catch (Exception e) {

        }
    }

    private static void matchItemsWithLua(Item[] items, String channelName, CellTplMap cellTplMap) {
        // Only the first template entry drives the Lua path. An empty list throws here, and
        // matchItems catches it.
        CellTplInfo cellTplInfo = cellTplMap.mCellTplMapList.get(0);
        String tplId = cellTplInfo.tplId;
        String taskId = cellTplInfo.taskId;
        LuaExecutor matchExecutor = new LuaExecutor(tplId, taskId);
        for (Item item: items) {
            //不能覆盖
            if (!TextUtils.isEmpty(RadUtils.getCardId(item))) {
                continue;
            }
            String cardId = matchExecutor.execute(item, channelName);
            if (!TextUtils.isEmpty(cardId)) {
                RadUtils.setCardId(item, cardId);
            }
        }
    }
    
    private static boolean isChannelAllowed(String channelName, CellTplMap cellTplMap) {
        if (TextUtils.isEmpty(channelName)) {
            return false;
        }

        List<String> channels = cellTplMap.mChannelList;
        // A null or empty channel list allows every non-empty channel; otherwise the channel must
        // match exactly.
        if (channels == null || channels.size() <= 0) {
            return true;
        }
        for (String channel: channels) {
            if (channel.equals(channelName)) {
                return true;
            }
        }
        return false;
    }

    private static String findTplId(Item item, CellTplMap cellTplMap) {
        List<CellTplInfo> list = cellTplMap.mCellTplMapList;
        if (list == null || list.size() <= 0 || item == null) {
            return null;
        }
        String matchType = cellTplMap.matchType;
       // Any other matchType, including "3" when matchItem is called directly, yields no template
       // id.
       if ("2".equals(matchType)) {
            return findTplIdByArticleType(item, list);
        }else if ("1".equals(matchType)) {
            return findTplIdByItemType(item, list);
       }
        return null;
    }

    private static String findTplIdByArticleType(Item item, List<CellTplInfo> list) {
        String articleType = item.getArticletype();
        String picShowType = item.getPicShowType();
        for (CellTplInfo info: list) {
            String oriArticleType = info.articleType;
            String oriPicShowType = info.picShowType;
            // 判断规则
            if (!TextUtils.isEmpty(oriArticleType) && !TextUtils.isEmpty(oriPicShowType)
                    && articleType.equals(oriArticleType) && picShowType.equals(oriPicShowType)) {
                return info.tplId;
            } else if (!TextUtils.isEmpty(oriArticleType) && TextUtils.isEmpty(oriPicShowType)
                    && articleType.equals(oriArticleType)) {
                return info.tplId;
            }
        }
        return null;
    }

    private static String findTplIdByItemType(Item item, List<CellTplInfo> list) {
        // The item type is computed with 1 as the first argument, converted to a string and
        // compared with each entry's itemType.
        String itemType = String.valueOf(ChannelItemTypes.getItemType(1, item));
        for (CellTplInfo info: list) {
            if (itemType.equals(info.itemType)) {
                return info.tplId;
            }
        }
        return null;
    }

    private static CellTplMap currentCellTplMap() {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (remoteConfig == null) {
            return null;
        }
        return remoteConfig.getCellTplMap();
    }
}

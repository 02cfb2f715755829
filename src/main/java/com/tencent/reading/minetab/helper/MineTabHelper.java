/*
 * Builds and then edits, in place, one shared list of entries for the "mine" tab. buildTabItems
 * rebuilds the list from the presenter's cloud items: a header cell always sits at index 0,
 * welfare-linked entries and banner URLs are dropped when the welfare switch is off, and local
 * defaults are used when the presenter holds nothing. The find methods locate entries by name,
 * cloud type or view type. The update, mark, set, remove and add methods rewrite or insert entries
 * at those positions. Every method here reads the list left by the last build, so a build must
 * come first.
 */
package com.tencent.reading.minetab.helper;

import com.tencent.reading.config.WelfareConfig;
import com.tencent.reading.game.model.UpdateGameInfo;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.minetab.MineTabManager;
import com.tencent.reading.minetab.data.MineTabCloudListItem;
import com.tencent.reading.minetab.data.MineTabHeaderCellData;
import com.tencent.reading.minetab.data.MineTabItem;
import com.tencent.reading.minetab.data.MineTabMyFocusData;
import com.tencent.reading.minetab.data.MineTabMyFocusList;
import com.tencent.reading.minetab.data.MineTabNormalEntryData;
import com.tencent.reading.minetab.presenter.MineTabPresenter;
import com.tencent.reading.module.home.main.skin.SkinInfo;
import com.tencent.reading.promotion.redenvelope.RedEnvelopeTipsToast;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的"页签帮助类
 * Builds and maintains the tab items from:
 * 1. the cloud api data
 * 2. the welfare switch in the local settings
 * 3. the local default items when no cloud data is given
 */
public class MineTabHelper {

    /**
     * The single list behind the tab, shared by all callers through the singleton; buildTabItems
     * clears and refills it, and the other methods change its entries in place.
     */
    private List<MineTabItem> items = new ArrayList<>();

    /**
     * Returns the one shared instance; the holder class is only loaded on the first call, which
     * creates the instance lazily under the JVM's class-initialisation locking.
     */
    public static MineTabHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final MineTabHelper INSTANCE = new MineTabHelper();
    }

    private MineTabHelper() {
    }

    public int clickCount = 0;
    public int exposeCount = 0;
    /**
     * Read by handleCheckIn, which only shows a check-in result toast while this is true and
     * clears it once the toast is shown.
     */
    public boolean checkingIn;
    /**
     * Coins shown in the check-in success toast when positive; handleCheckIn resets it to 0
     * together with checkingIn.
     */
    public int pendingGoldCount;
    /**
     * Raw snapshot of every presenter item, taken in order on each build, including null items and
     * items that the filters below later drop from items.
     */
    public List<MineTabCloudListItem> cloudItems = new ArrayList<>();

    /**
     * 根据当前的配置，生成"我的"页签
     * 1) 拿到云端提供的配置
     * 2) 隐藏大风车时，过滤掉大风车相关的入口
     *
     * "我的"tab 页在不提供云端配置的情况下，将使用默认的配置
     * @param isNightTheme true：显示主题切换入口
     * @param showGame true：显示游戏入口，false：隐藏游戏入口
     * @return 生成的条目列表
     */
    public List<MineTabItem> buildTabItems(boolean isNightTheme,
                                           boolean showGame) {

        // Both lists are cleared so that repeated builds never stack up entries from an earlier
        // call.
        cloudItems.clear();
        items.clear();

        // The header cell (view type 0) is always index 0; setHeaderCellData, isHeaderChanged,
        // handleCheckIn and clearHeaderCellData all read items.get(0) and rely on it being there.
        MineTabItem headerCell = new MineTabItem();
        headerCell.itemType = 0;
        items.add(headerCell);

        /** make the items according to the server list and the user's settings */
        boolean defaultForAll = true;   // 全部开放
        // The welfare switch defaults to true when the preference was never written, so everything
        // is shown unless it was turned off.
        boolean showFlag = SharedPrefsHelper.getBoolean("welfare_switch_for_all", defaultForAll);

        for (int i = 0; i < MineTabPresenter.getCount(); i++) {
            MineTabCloudListItem cloudItem = MineTabPresenter.getItem(i);
            cloudItems.add(cloudItem);

            // 隐藏大风车入口，移除包含大风车链接的入口
            if (cloudItem == null || (!showFlag && WelfareConfig.getInstance().isWelfareUrl(cloudItem.url))) {
                continue;
            }
            // View type is derived from the cloud type: "banner" gives 4, "focus" gives 2, and
            // anything else, "activity" included, gives 3. Only activity items keep a reference to
            // their cloud source.
            boolean isCloudItemBanner = "banner".equals(cloudItem.type);
            boolean isCloudItemFocus = "focus".equals(cloudItem.type);
            boolean isCloudItemActivity = "activity".equals(cloudItem.type);
            MineTabItem newItem = new MineTabItem();
            if (isCloudItemActivity) {
                newItem.mineTabCloudListItem = cloudItem;
            }
            newItem.cloudId = cloudItem.id;
            newItem.cloudVersion = cloudItem.version;
            // determine the item's view type
            if (isCloudItemBanner) {
                newItem.itemType = 4;
            } else if (isCloudItemFocus) {
                newItem.itemType = 2;
            } else {
                newItem.itemType = 3;
            }
            newItem.cloudType = cloudItem.type;
            newItem.itemName = cloudItem.title;

            MineTabNormalEntryData normalData = new MineTabNormalEntryData();
            normalData.entryInfoText = cloudItem.desc;
            normalData.entryIconUrl = cloudItem.icon;
            newItem.normalData = normalData;

            newItem.cloudUrl = cloudItem.url; // for normal entry

            // 隐藏大风车时，过滤 Banner 条目中的大风车链接及其图标
            if (isCloudItemBanner && !showFlag) {
                newItem.cloudUrls = filterBlockedUrls(cloudItem.urls); // for banner entry
                if (CollectionUtils.isEmpty(newItem.cloudUrls)) {   // banner 下所有 URL 被移除后，整个 Banner 条目都不显示
                    continue;
                }

                newItem.cloudIcons = getFilteredIcons(cloudItem);
            } else {    // 全部显示，或 非 Banner 条目进入到这里
                newItem.cloudUrls = cloudItem.urls; // for banner entry
                newItem.cloudIcons = cloudItem.icons;
            }

            newItem.cloudStart = cloudItem.start;
            newItem.cloudEnd = cloudItem.end;
            newItem.cloudSlogan = cloudItem.slogan;

            newItem.cloudSectionId = cloudItem.section_id;
            // 主题／游戏入口，仅在开关打开时才添加
            if ("主题切换".equals(newItem.itemName)) {
                if (isNightTheme) {
                    items.add(newItem);
                }
            } else if ("游戏".equals(newItem.itemName)) {
                if (showGame) {
                    items.add(newItem);
                }
            } else if (isCloudItemBanner) {   // banner类型做特殊处理
                // 仅在时间段 (cloudStart, cloudEnd) 内添加 Banner类型的条目
                if(isInTimeRange(newItem.cloudStart, newItem.cloudEnd)){
                    items.add(newItem);
                }
            } else if ("activity".equals(newItem.cloudType)) {
                if (isInTimeRange(newItem.cloudStart, newItem.cloudEnd)) {
                    items.add(newItem);
                }
            } else {
                // 直接添加下发的条目
                items.add(newItem);
            }
        }

        // 本地兜底
        if (MineTabPresenter.getCount() < 1) {
            addDefaultItems(isNightTheme, showGame);
        }

        return items;
    }

    /**
     * Appends local entries after the header, all of view type 3: theme (night theme only), game
     * (showGame only), then settings and feedback, which are always present.
     */
    private void addDefaultItems(boolean isNightTheme, boolean showGame) {

        /** the local default items used when the server list is empty */
        MineTabItem appTheme = new MineTabItem();
        appTheme.itemType = 3;
        appTheme.itemName = "主题切换";

        MineTabItem appGame = new MineTabItem();
        appGame.itemType = 3;
        appGame.itemName = "游戏";

        MineTabItem settings = new MineTabItem();
        settings.itemType = 3;
        settings.itemName = "设置";

        MineTabItem opinion = new MineTabItem();
        opinion.itemType = 3;
        opinion.itemName = "意见反馈";

        if (isNightTheme) {
            items.add(appTheme);
        }
        if (showGame) {
            // 显示游戏入口
            items.add(appGame);
        }
        items.add(settings);
        items.add(opinion);
    }

    /**
     * 判断当前时间是否 在给定的 (unixStart,unixEnd) 时间段内
     */
    private boolean isInTimeRange(long unixStart, long unixEnd) {
        // Times are in Unix seconds and both bounds are exclusive. With start=100 and end=200, a
        // current time of 150 gives true, while 100 or 200 gives false.
        return (System.currentTimeMillis() / 1000 > unixStart) && (System.currentTimeMillis() / 1000 < unixEnd);
    }

    /**
     * get the index of the game item
     * @return the index, if not found, return -1
     */
    public int findGameItemIndex() {
        // A linear scan that returns the first entry whose name matches exactly, skipping null
        // entries; the other find methods follow the same pattern.
        for (int i = 0; i < items.size(); i++) {
            MineTabItem item = items.get(i);
            if (item == null) {
                continue;
            }
            if ("游戏".equals(item.itemName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An empty or null id returns -1 at once. Otherwise an entry matches only if its cloud type is
     * "activity" and its cloudId equals id.
     */
    public int findActivityIndex(String id) {
        if (StringUtils.isEmpty(id)) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            MineTabItem item = items.get(i);
            if (item == null) {
                continue;
            }
            if ("activity".equals(item.cloudType)) {
                if (id.equals(item.cloudId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    // 返回设置页签的位置
    public int findSettingsIndex() {
        for (int i = 0; i < items.size(); i++) {
            MineTabItem item = items.get(i);
            if (item == null) {
                continue;
            }
            if ("设置".equals(item.itemName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the entry at index; List.set throws on an out-of-range index, so callers pass
     * indexes returned by the find methods.
     */
    public void setItemAt(int index, MineTabItem item) {
        items.set(index, item);
    }

    /**
     * update the game item entry according to the info given
     * @param game the game info, an empty one is used when null
     */
    public void updateGameEntry(UpdateGameInfo game) {
        // A null game is replaced by an empty UpdateGameInfo, so the entry still gets a fresh
        // normalData, holding whatever fields that empty object has.
        if (game == null) {
            game = new UpdateGameInfo();
        }
        int gameIndex = findGameItemIndex();
        if (gameIndex == -1) {
            return;
        }
        MineTabItem gameItem = items.get(gameIndex);

        MineTabNormalEntryData gameNormal = new MineTabNormalEntryData();
        gameNormal.entryIconUrl = game.gameIconUrl;
        gameNormal.entryInfoText = game.gameContent;
        gameItem.normalData = gameNormal;
        // The entry was already changed in place, so this set puts back the same object.
        setItemAt(gameIndex, gameItem);
    }

    public void markActivityClicked(String id) {
        int index = findActivityIndex(id);
        if (index == -1) {
            return;
        }
        MineTabItem tabItem = items.get(index);

        // Clearing the icon and the info text hides the activity's extra display once it is
        // clicked; setClicked records the click on the entry itself.
        MineTabNormalEntryData normalEntryData = new MineTabNormalEntryData();
        normalEntryData.entryIconUrl = "";
        normalEntryData.entryInfoText = "";
        tabItem.normalData = normalEntryData;
        tabItem.setClicked();

        setItemAt(index, tabItem);
    }

    // 是否当前项目是栏目中的最后一项
     public boolean isSectionEnd(int index) {
        if (index < 0 || index > items.size() - 1) {
            return false;
        }
        MineTabItem currentItem = items.get(index);
        if (currentItem == null) {
            return false;
        } else if (0 == currentItem.itemType ||
                1 == currentItem.itemType) {
            return true;
        } else if (4 == currentItem.itemType) {
            return false;
        }

        // Indexes up to 2 and the last index always give false, so items.get(index + 1) below
        // stays in range.
        if (index <= 2 || index >= items.size() - 1) {  // 跳过头部的三个项目
            return false;
        }
        String nextSectionId = items.get(index + 1).cloudSectionId;
        // An empty section id on the next entry counts as "same section" and gives false.
        if (StringUtils.isEmpty(nextSectionId)) {
            return false;
        }

        return !nextSectionId.equals(currentItem.cloudSectionId);
    }

    public boolean isSelectable(int index) {
        // An empty list reports every index as selectable. Otherwise index 0 (the header) and the
        // last index are never selectable, and nor are null entries or banners (view type 4).
        if (CollectionUtils.isEmpty(items)) {
            return true;
        }
        if (index <= 0 || index >= items.size() - 1) {  // 头部和尾部不可被选择
            return false;
        }
        MineTabItem currentItem = items.get(index);
        if (currentItem == null) {
            return false;
        } else {
            return 4 != currentItem.itemType;
        }
    }

    // 返回我的关注项，不存在则返回-1
    public int findFocusIndex() {
        // The focus entry is found by view type 2, which buildTabItems gives to cloud items of
        // type "focus".
        for (int i = 0; i < items.size(); i++) {
            MineTabItem item = items.get(i);
            if (item == null) {
                continue;
            }
            if (2 == item.itemType) { // my focus type
                return i;
            }
        }
        return -1;
    }

    public MineTabItem getFocusItem() {
        int index = findFocusIndex();
        if (index != -1) {
            return items.get(index);
        }
        return null;
    }

    // 清空我的关注列表
    public void clearFocusList() {
        int index = findFocusIndex();

        if (index != -1) {
            MineTabItem item = items.get(index);
            // Only the focus list is cleared; the entry stays in place with its other fields
            // untouched.
            item.focusList = null;
            items.set(index, item);
        }
    }

    /**
     * Attaches the list to the first focus entry, or does nothing when the tab has no focus entry.
     */
    public void setFocusList(MineTabMyFocusList list) {

        int index = findFocusIndex();
        if (index == -1) {
            return;
        }
        MineTabItem item = items.get(index);
        item.focusList = list;
        items.set(index, item);
    }

    public void removeGameItem() {
        int index = findGameItemIndex();
        if (index != -1) {
            items.remove(index);
        }
    }

    /**
     * Inserts at the settings position, which moves settings and everything after it down by one.
     * Nothing is inserted when there is no settings entry.
     */
    public void addBeforeSettings(MineTabItem item) {
        int index = findSettingsIndex();
        if (index != -1) {
            items.add(index, item);
        }
    }

    // 返回主题切换入口项的位置，不存在则返回 -1
    public int findThemeIndex() {
        for (int i = 0; i < items.size(); i++) {
            MineTabItem item = items.get(i);
            if (item == null) {
                continue;
            }
            if (!"主题切换".equals(item.itemName)) {
                continue;
            }
            return i;
        }
        return -1;
    }

    // 设置头部卡片数据
    public void setHeaderCellData(MineTabHeaderCellData cellData) {
        // A null argument is ignored rather than clearing the header; clearHeaderCellData is the
        // call that nulls it.
        if (cellData == null) {
            return;
        }
        MineTabItem item = items.get(0);
        item.headerCellData = cellData;
        items.set(0, item);
    }

    public boolean isHeaderChanged(MineTabHeaderCellData cellData) {
        // Null or empty new data never counts as a change. A header that has no data yet always
        // counts as changed, and otherwise the result rests on equals.
        if (cellData == null || cellData.isEmpty()) {
            return false;
        }

        MineTabHeaderCellData originCellData = items.get(0).headerCellData;
        return originCellData == null || !originCellData.equals(cellData);
    }

    /**
     * Acts only when a check-in is pending, the data is non-empty, the profile tab is active and
     * the header already holds data. Early returns leave checkingIn and pendingGoldCount set, so a
     * later call can still report the result.
     */
    public void handleCheckIn(MineTabHeaderCellData cellData) {
        if (cellData == null || cellData.isEmpty()) {
            return;
        }
        if (!MineTabManager.getInstance().isProfileTabActive()) {
            return;
        }
        MineTabHeaderCellData oldData = items.get(0).headerCellData;
        if (oldData == null) {
            return;
        }
        if (checkingIn) {
            // Success means hasCheckIn goes from 0 to 1. The coin text prefers pendingGoldCount
            // and falls back to the old header's checkInGoldCount: pending 0 with an old count of
            // 20 gives "+20". Any other transition shows the failure toast and logs an error.
            if (oldData.hasCheckIn == 0 && cellData.hasCheckIn == 1) { // check-in success
                if (pendingGoldCount > 0 || oldData.checkInGoldCount > 0) {
                    String goldText = "+" + String.valueOf(pendingGoldCount > 0
                            ? pendingGoldCount : oldData.checkInGoldCount);
                    RedEnvelopeTipsToast.getInstance().showTipsDelayed("签到成功",
                            goldText, R.drawable.kbcoin, 0L);
                } else {    // 本地没有缓存过签到成功获取的金币信息
                    RedEnvelopeTipsToast.getInstance().showTipsDelayed("签到成功", "", 0, 0L);
                }
            } else {
                LogUploader.error("MineTabHelper", "checkin failed with data");
                RedEnvelopeTipsToast.getInstance().showTipsDelayed("签到失败", "", 0, 0L);
            }
            // Reset after either toast, so each check-in gets one result toast.
            checkingIn = false;
            pendingGoldCount = 0;
        }
    }

    // 清空头部卡片数据
    public void clearHeaderCellData() {
        // Unlike setHeaderCellData this always writes, setting the header's data to null;
        // isHeaderChanged then reports the next non-empty data as a change.
        MineTabItem item = items.get(0);
        item.headerCellData = null;
        items.set(0, item);
    }

    // 更新主题切换栏目
    public void updateThemeEntry(SkinInfo info, boolean isNightTheme) {
        if (info == null) {
            info = new SkinInfo();
        }
        int gameIndex = findThemeIndex();
        if (gameIndex == -1) {
            return;
        }
        MineTabItem tabItem = items.get(gameIndex);

        MineTabNormalEntryData entryData = new MineTabNormalEntryData();
        entryData.entryIconUrl = isNightTheme ? info.recomUrl : "";
        entryData.entryInfoText = info.title;
        tabItem.normalData = entryData;
        setItemAt(gameIndex, tabItem);
    }

    // 移除主题切换入口项
    public void removeThemeItem() {
        int index = findThemeIndex();
        if (index != -1) {
            items.remove(index);
        }
    }

    // 添加入口项
    public void addItemBeforeGameOrSettings(MineTabItem item) {
        // The game entry takes priority as the insertion point, then settings. When neither exists
        // the item is not added.
        int gameIndex = findGameItemIndex();
        int settingsIndex = findSettingsIndex();
        if (gameIndex != -1) {
            items.add(gameIndex, item);
        } else if (settingsIndex != -1) {
            items.add(settingsIndex, item);
        }
    }

    /**
     * 判断 我的关注列表是否发生变更
     * @param newData 新的关注列表
     * @return 是否变更
     */
    public boolean isFocusListChanged(ArrayList<MineTabMyFocusData> newData) {
        // Compares chlid values position by position, so order matters. Empty new data gives
        // false, and a missing or empty old list gives true. Example: old [a, b] and new [a, c]
        // returns true at index 1. An empty chlid in the new list returns false at the point where
        // it is reached.
        int index = findFocusIndex();
        if (index == -1) {  // 不存在 我的关注列表
            return false;
        }
        MineTabMyFocusList itemData = items.get(index).focusList;
        if (newData == null || newData.size() == 0) {
            return false;
        }
        if (itemData == null) {
            return true;
        }

        ArrayList<MineTabMyFocusData> originData = itemData.list;
        if (originData == null || originData.size() == 0) {
            return true;
        }

        if (newData.size() != originData.size()) {
            return true;
        }
        for (int i = 0; i < newData.size(); i++) {
            if (StringUtils.isEmpty(newData.get(i).chlid)) {
                return false;
            }
            if (!newData.get(i).chlid.equals(originData.get(i).chlid)) {
                return true;
            }
        }
        return false;
    }


    // 依据 大风车过滤规则 进行过滤
    // 返回 过滤后的 图标列表
    public List<String> getFilteredIcons(MineTabCloudListItem item) {
        // Icons are paired with URLs by position: icon i is kept when url i matches no welfare
        // prefix. Example: a welfare u0 and a normal u1 with icons [i0, i1] gives [i1]. URLs
        // beyond the icon count are ignored, and icons beyond the URL count are dropped.
        if (item == null) {
            return null;
        }
        List<String> wPrefixList = WelfareConfig.getInstance().getWelfareUrlPrefixList();
        // When there are no URLs, no icons or no prefixes, the original icon list itself is
        // returned rather than a copy.
        if (CollectionUtils.isEmpty(item.urls) || CollectionUtils.isEmpty(item.icons) || CollectionUtils.isEmpty(wPrefixList)) {
            return item.icons;
        }

        int oriIconSize = item.icons.size();
        List<String> iconList = new ArrayList<>();
        for (int i = 0; i < item.urls.size(); i++) {
            if (i < oriIconSize) {
                if (!WelfareConfig.getInstance().matchesUrlPrefix(item.urls.get(i), wPrefixList)) {
                    iconList.add(item.icons.get(i));
                }
            }
        }
        return iconList;
    }

    /**
     * 返回过滤后的 url 列表
     * @param urls 待过滤的 url 列表
     * @return 过滤掉大风车链接后的列表
     */
    public List<String> filterBlockedUrls(List<String> urls) {
        List<String> wPrefixList = WelfareConfig.getInstance().getWelfareUrlPrefixList();

        // When there is nothing to filter, the same list object is returned. Otherwise a new list
        // holds the URLs that match no welfare prefix, in their original order.
        if (CollectionUtils.isEmpty(urls) || CollectionUtils.isEmpty(wPrefixList)) {
            return urls;
        }

        List<String> newList = new ArrayList<>();
        for (String url : urls) {
            if (!WelfareConfig.getInstance().matchesUrlPrefix(url, wPrefixList)) {
                newList.add(url);
            }
        }
        return newList;
    }
}

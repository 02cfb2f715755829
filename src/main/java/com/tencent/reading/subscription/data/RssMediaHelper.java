/*
 * Static helpers shared by the subscription code: choosing an account-backed or device-backed
 * media store, building the follow-user storage key, reading the current uin, posting change
 * events, persisting a merge flag and merge uin, and listing or ordering subscribed media. The
 * merge result and merge uin live under two fixed SharedPreferences keys, so each setter
 * overwrites the last value and the getters fall back to false and an empty string. The list
 * helpers read from or reorder the data that RssMediaManager's current store holds.
 */
package com.tencent.reading.subscription.data;

import android.content.SharedPreferences;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.ds.media.AccountRssMediaManager;
import com.tencent.reading.subscription.ds.media.DeviceRssMediaManager;
import com.tencent.reading.subscription.ds.media.RssMediaSource;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Func1;

public class RssMediaHelper {

    /**
     * 创建一个media本地存储管理器
     *
     * @return
     */
    public static RssMediaSource createMediaStore() {
        // The choice is made fresh on every call; RssMediaManager calls this when it is built and
        // again on each login or logout, so a store created while the account info is unavailable
        // stays device-backed until the next account event replaces it.
        return AccountManager.getInstance().getInfo().isAvailable() ? new AccountRssMediaManager() : new DeviceRssMediaManager();
    }

    /**
     * 构建关注用户的存储key
     *
     * @param uin
     * @param tag
     * @return
     */
    public static String buildFollowKey(String uin, String tag) {
        // Plain concatenation: uin "123" and tag "a" give "follow_user_123_a"; an empty uin gives
        // "follow_user__a", and a null uin or tag is written as the text null.
        return "follow_user_" + uin + "_" + tag;
    }

    /**
     * 获取当前登录用户
     *
     * @return
     */
    public static String getCurrentUin() {
        // A null uin from the account manager becomes an empty string, so callers can concatenate
        // or compare the result without a null check.
        return StringUtils.nullToEmpty(AccountManager.getInstance().getUin());
    }

    public static void postChange(RssMediaChangeEvent event) {
        // Null events are dropped instead of posted, so listeners added through
        // RssMediaManager.addListener are not handed a null event from this path.
        if (event != null) {
            EventBus.getInstance().post(event);
        }
    }

    public static void resetMergeFlag() {
        // Clearing stores false under the same key rather than removing it; getMergeResult reads
        // false either way.
        setMergeResult(false);
    }

    /**
     * 设置迁移结果
     *
     * @param result
     */
    public static void setMergeResult(boolean result) {
        SharedPreferences.Editor editor = SharedPrefsHelper.getPrefs().edit();
        editor.putBoolean("sp_device_rss_media_merge_result", result);
        SharedPrefsHelper.commit(editor);
    }

    public static boolean getMergeResult() {
        return SharedPrefsHelper.getPrefs().getBoolean("sp_device_rss_media_merge_result", false);
    }

    public static void setMergeUin(String uin) {
        SharedPreferences.Editor editor = SharedPrefsHelper.getPrefs().edit();
        editor.putString("sp_device_rss_media_merge_uin", uin);
        SharedPrefsHelper.commit(editor);
    }

    public static String getMergeUin() {
        return SharedPrefsHelper.getPrefs().getString("sp_device_rss_media_merge_uin", "");
    }

    /**
     * 获取非个人的media列表
     *
     * @return
     */
    public static List<RssCatListItem> getNonPersonalItems() {
        // Filters the manager's current store, so the result follows whichever store is active;
        // null entries are excluded along with personal ones, and an empty list comes back when
        // the manager has no store.
        return RssMediaManager.getInstance().filterItems(new Func1<RssCatListItem, Boolean>() {
            @Override
            public Boolean call(RssCatListItem item) {
                return item != null && !item.getIsPersonal();
            }
        });
    }

    /**
     * The media list as the subscription lists show it: latest followed first (the same as
     * sortBySubTime).
     */
    public static List<RssCatListItem> getCatListItems(List<RssCatListItem> subList) {
        return sortBySubTime(subList);
    }

    /**
     * 媒体列表按照关注时间由大到小排序
     *
     * @param subList
     */
    public static List<RssCatListItem> sortBySubTime(List<RssCatListItem> subList) {

        long start = System.currentTimeMillis();

        // A null or empty list is handed back unchanged, so a null argument returns null.
        if (CollectionUtils.isEmpty(subList)) {
            return subList;
        }

        // Sorts in place and returns the same list object, newest subscription first: subTimes 5,
        // 9, 7 become 9, 7, 5. Equal times compare as 0 and Collections.sort is stable, so ties
        // keep their input order. The comparator reads both sides, so the list must not hold null
        // items.
        Collections.sort(subList, new Comparator<RssCatListItem>() {
            @Override
            public int compare(RssCatListItem l, RssCatListItem r) {
                if (l.getSubTime() > r.getSubTime()) {
                    return -1;
                } else if (l.getSubTime() == r.getSubTime()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        return subList;
    }
}

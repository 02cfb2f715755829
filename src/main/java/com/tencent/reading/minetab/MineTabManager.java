/*
 * Holds app-wide state and helpers for the personal tab, reached through one lazily created
 * manager. The cached tab index is 0 when the navigation has a "profile" tab and 1 otherwise. That
 * index steers pickByTab, the variant of the default tip and the matching in pickTabTips.
 * pickTabTips chooses one tip in priority order: an action-path tip from remote config, then a
 * locally built default tip, then the first fitting online tip. Preference flags written by
 * markNowQaGuideShown and markActivityGuideShown are read back by getDefaultTip and getActionTip,
 * so each guide is offered only until it is marked. Tab switches and guide visibility are
 * broadcast on the EventBus.
 */
package com.tencent.reading.minetab;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.util.Singleton;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.event.CloudTipsConfigChangeEvent;
import com.tencent.reading.minetab.data.MineTabCloudListItem;
import com.tencent.reading.minetab.view.MineActivity;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.TabTipsData;
import com.tencent.reading.operational.ActionTabConfigMgr;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.ui.view.DefaultGuideView;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.List;
import java.util.Objects;

public class MineTabManager {

    public static class RefreshEvent extends BaseEvent{}

    /**
     * getInstance delegates to this holder, whose create() builds the manager instance that every
     * caller of getInstance shares.
     */
    private static final Singleton<MineTabManager> sHolder = new Singleton<MineTabManager>() {
        @Override
        protected MineTabManager create() {
            return new MineTabManager();
        }
    };

    public static MineTabManager getInstance() {
        return sHolder.get();
    }

    /**
     * -1 means not yet resolved; getTabIndex fills it on first use and setTabIndexAndNotify
     * overwrites it.
     */
    private int mTabIndex=-1;
    public int getTabIndex() {
        // Resolved once and then cached: a present "profile" tab gives 0, otherwise 1, and later
        // navigation changes are not re-read here; only setTabIndexAndNotify changes the value
        // afterwards.
        if (mTabIndex == -1) {
            if (NavigateManager.getInstance().hasTab("profile")) {
                mTabIndex = 0;
            } else {
                mTabIndex = 1;
            }
        }
        return mTabIndex;
    }
    /**
     * True when either the current navigation tab type is "profile" or MineActivity.mIsForeground
     * is set.
     */
    public boolean isProfileTabActive() {
        return Objects.equals(NavigateManager.getCurrentTabType(), "profile") ||
                MineActivity.mIsForeground;
    }
    public interface Provider<V> {
        V get();
    }
    /**
     * 根据 Tab index 从 profile 或 mine 中取值
     */
    public <T> T pickByTab(Provider<T> profile, Provider<T> mine) {
        // Index 0 selects the profile provider and any other index the mine provider; a null
        // chosen provider yields null instead of throwing.
        Provider<T> v = getTabIndex() == 0 ? profile : mine;
        return null != v ? v.get() : null;
    }

    /**
     * Writes the cached index directly, so later getTabIndex calls skip the navigation lookup,
     * then posts a TabSwitchEvent whose mEnabled mirrors hasProfileTab.
     */
    public void setTabIndexAndNotify(boolean hasProfileTab) {
        mTabIndex = hasProfileTab ? 0 : 1;
        TabSwitchEvent event = new TabSwitchEvent();
        event.mEnabled = hasProfileTab;
        EventBus.getDefault().post(event);
    }

    /**
     * Non-static inner classes like this one hold a reference to the manager, so they are created
     * from its instance methods.
     */
    public class TabSwitchEvent extends BaseEvent {
        public boolean mEnabled;
    }

    public class GuideEvent extends BaseEvent {

        public boolean mShow;
    }

    public class GuideShownEvent extends BaseEvent {}

    public void postGuideEvent(boolean show) {
        GuideEvent event = new GuideEvent();
        event.mShow = show;
        EventBus.getDefault().post(event);
    }

    /**
     * Builds a TipsGuide anchored to the avatar layout inside tipContainer and shows the guide
     * only if prepare() succeeds; needMark also records the flag that getDefaultTip checks, and a
     * GuideShownEvent is posted after the show call.
     */
    public void showGuide(final ViewGroup tipContainer, final DefaultGuideView guide, boolean needMark) {
        DefaultGuideView.TipsGuide guideDelegate = new DefaultGuideView.TipsGuide() {
            @Override
            public Rect computeAnchorRect() {
                Rect rect = new Rect();
                View view = anchorParent.findViewById(R.id.search_header_avatar_layout);
                // A missing or hidden avatar leaves the rect all zeros, which isRectNotEmpty
                // reports as empty.
                if (null != view && view.getVisibility() == View.VISIBLE) {
                    view.getGlobalVisibleRect(rect);
                }
                return rect;
            }

            @Override
            public ViewGroup getAnchorParent() {
                return tipContainer;
            }

            @Override
            public boolean shouldUseNewVersion() {
                return true;
            }
        };
        // When prepare() returns false nothing is marked, tagged, shown or posted.
        if (guideDelegate.prepare()) {
            if (needMark) {
                markNowQaGuideShown();
            }
            guide.setTag(1);
            guideDelegate.show(guide);
            EventBus.getDefault().post(new GuideShownEvent());
        }
    }

    // 任一坐标不为 0 即视为有效区域
    public static boolean isRectNotEmpty(Rect rect) {
        // For example a rect of (0, 0, 0, 12) counts as not empty, while a rect left at its
        // default zeros does not.
        return rect.left != 0 || rect.top != 0 || rect.right != 0 || rect.bottom != 0;
    }

    /**
     * Priority: a qualifying action tip wins, then the default tip, then an entry from onlineData;
     * the result is null when none qualifies.
     */
    public TabTipsData pickTabTips(List<TabTipsData> onlineData, ActionTabConfigMgr.ActionTabTip actionTabTip) {
        TabTipsData result = getActionTip(actionTabTip);
        if (null == result) {
            int tabIndex = getTabIndex();
            // Tab index 0 asks for the "profile" variant of the default tip, index 1 for the "top"
            // variant.
            result = getDefaultTip(tabIndex == 0);
            if (null == result) {
                if (null != onlineData && onlineData.size() > 0) {
                    // Entries are walked in order: a type matching the tab ("top" for index 1,
                    // "profile" for index 0) is returned only if shouldShow accepts it, while any
                    // type other than "top" or "profile" ends the search at once without that
                    // check; e.g. with index 0 and types [profile, other], profile is returned if
                    // allowed, otherwise other is returned unchecked.
                    for (TabTipsData data : onlineData) {
                        if (Objects.equals(data.type, "top") &&
                                tabIndex == 1) {
                            // 匹配
                            result = data;
                        } else if (Objects.equals(data.type, "profile") &&
                                tabIndex == 0) {
                            // 匹配
                            result = data;
                        } else if (Objects.equals(data.type, "top") || Objects.equals(data.type, "profile")) {
                            // 不匹配
                            result = null;
                        } else {
                            // 其他类型直接返回
                            result = data;
                            return result;
                        }
                        if (NavigateManager.getInstance().tabConfigManager.shouldShow(result)) {
                            // 满足展示条件
                            return result;
                        }
                        // Clears the rejected candidate so a list with no acceptable entry ends
                        // with a null result.
                        result = null;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the given tip itself, mutated, only when its per-id shown flag is unset and its
     * activity equals the remote action-tab activity; show limits are raised to Integer.MAX_VALUE
     * and the config attached, and every other case returns null.
     */
    private TabTipsData getActionTip(ActionTabConfigMgr.ActionTabTip tab) {
        if (null != tab) {
            // 检测是否已经显示过
            SharedPreferences prefs = SharedPrefsHelper.getPrefs();
            // The key is the fixed prefix plus tab.id, the same key markActivityGuideShown(id)
            // sets.
            boolean alreadyShow = prefs.getBoolean("HAS_SHOW_TAB_ACTIVITY_GUIDE_PREFIX" + tab.id, false);
            if (!alreadyShow) {
                RemoteConfig.ActionTabConfig actionTabConfig = RemoteConfigHelper.getInstance().getRemoteConfig().getActionTabConfig();
                if (null != actionTabConfig && tab.activity.equals(actionTabConfig.activity)) {
                    // 命中 行为路径 书签活动提示
                    tab.totalShowTimes = Integer.MAX_VALUE;
                    tab.dailyShowTimes = Integer.MAX_VALUE;
                    tab.actionTabConfig = actionTabConfig;
                    return tab;
                }
            }
        }
        return null;
    }

    /**
     * Returns a freshly built tip only while the shown flag is unset and the remote profile tab
     * data holds an item with type "activity" and id "3", otherwise null; preferRightTop picks the
     * tip type and which of the two image variants is used.
     */
    private TabTipsData getDefaultTip(boolean preferRightTop) {
        SharedPreferences prefs = SharedPrefsHelper.getPrefs();
        boolean hasShown = prefs.getBoolean("HAS_SHOW_NOW_QA_GUIDE", false);
        boolean profileNow = false;
        if (!hasShown) {
            // 检测 profile tab 是否有NowQA功能
            RemoteConfigV2 remoteConfigV2 = RemoteConfigHelper.getInstance().getRemoteConfig();
            if (null != remoteConfigV2.getProfileTabData()) {
                for (MineTabCloudListItem list : remoteConfigV2.getProfileTabData()) {
                    if (Objects.equals(list.type, "activity") && Objects.equals(list.id, "3")) {
                        profileNow = true;
                        break;
                    }
                }
            }
        }
        // 两个都满足才显示
        boolean show = profileNow;
        TabTipsData tabTipsData = null;
        if (show) {
            tabTipsData = new TabTipsData();

            // start 0 and end Long.MAX_VALUE leave the time window open and both show counts are
            // 1; end and dailyShowTimes are assigned again below with the same values.
            tabTipsData.end = Long.MAX_VALUE;
            tabTipsData.dailyShowTimes = 1;
            tabTipsData.id = "1987";
            tabTipsData.type = preferRightTop ? "profile" : "top";
            tabTipsData.image = preferRightTop ?
                    "http://inews.gtimg.com/newsapp_ls/0/62b18943de588363f56e4f0ea55fccf8/0"
                    :"http://inews.gtimg.com/newsapp_ls/0/52277b7b38cdee99966c9c2041f6e24e/0";
            tabTipsData.image_md5 = preferRightTop ?
                    "62b18943de588363f56e4f0ea55fccf8" : "52277b7b38cdee99966c9c2041f6e24e";
            tabTipsData.image_width = preferRightTop ? 575 : 522;
            tabTipsData.image_height = preferRightTop ? 235 : 129;

            tabTipsData.image_color = "#4D30BD";
            tabTipsData.image_alpha = 1.0f;

            tabTipsData.dailyShowTimes = 1;
            tabTipsData.totalShowTimes = 1;
            tabTipsData.start=0;
            tabTipsData.end=Long.MAX_VALUE;
        }

        return tabTipsData;
    }

    /**
     * Sets the flag read by getDefaultTip; apply() persists in the background while the in-memory
     * preferences change at once.
     */
    public static void markNowQaGuideShown() {
        SharedPreferences.Editor editor = SharedPrefsHelper.getPrefs().edit();
        editor.putBoolean("HAS_SHOW_NOW_QA_GUIDE", true);
        editor.apply();
    }

    /**
     * Sets the per-id flag read by getActionTip, so passing a tip's id stops that action tip from
     * being chosen again.
     */
    public static void markActivityGuideShown(String id) {
        SharedPreferences.Editor editor = SharedPrefsHelper.getPrefs().edit();
        editor.putBoolean("HAS_SHOW_TAB_ACTIVITY_GUIDE_PREFIX" + id, true);
        editor.apply();
    }

    /**
     * 事件中没有 Tab 提示时，根据云端行为路径配置补充一个
     */
    public static void onCloudTipsEvent(CloudTipsConfigChangeEvent event) {
        // Only fills a missing tip: an existing event.tip is left untouched, and so is the event
        // when AppBackUtils.backState is 1 or the remote action-tab config has no tip text.
        if (null == event.tip) {
            if (AppBackUtils.backState != 1) {
                RemoteConfig.ActionTabConfig actionTabConfig = RemoteConfigHelper.getInstance().getRemoteConfig().getActionTabConfig();
                if (null != actionTabConfig && !TextUtils.isEmpty(actionTabConfig.tip)) {
                    // 命中 行为路径 书签活动提示
                    ActionTabConfigMgr.ActionTabTip tip = new ActionTabConfigMgr.ActionTabTip();
                    tip.activity = actionTabConfig.activity;
                    // The id is the activity string, so the shown flag for this tip uses the same
                    // key that getActionTip builds from tab.id.
                    tip.id = actionTabConfig.activity;
                    tip.wording = actionTabConfig.tip;
                    tip.start = 0;
                    tip.end = Long.MAX_VALUE;
                    tip.actionTabConfig = actionTabConfig;
                    event.tip = tip;
                }
            }
        }
    }
}

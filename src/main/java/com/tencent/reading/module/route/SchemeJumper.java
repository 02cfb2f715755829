/*
 * Runs a configured startup scheme through the router only when the conditions for its type hold.
 * jump reads scheme, type and limit from StartJumpConfig and dispatches on type. Types 1 and 2
 * need an icon launch, and type 1 also needs the update switch. Types 3 and 4 gate on the
 * lifecycle tracker's isInitial state before canJump, type 5 uses canJump alone, and other types
 * open the scheme at once. Checked paths post the jump through DelayTaskUtils under start_jump;
 * openRouter builds the request from the activity returned by ActivityStackUtils.getActivity(1),
 * or the application when that is null.
 */
package com.tencent.reading.module.route;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.boss.BossPageTracker;
import com.tencent.reading.module.applifecycle.AppLifecycleTracker;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.route.entity.StartJumpConfig;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.shareprefrence.VersionPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.DelayTaskUtils;
import com.tencent.reading.videotab.VideoChannelManager;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.ActivityStackUtils;

/**
 * Desc: 完整的 scheme 执行器
 * <p>
 * 拉起前请先判断总开关:
 * {@link VersionPrefs#isUpdateEnabled()}
 */
@SuppressWarnings("unused")
public class SchemeJumper {

    /**
     * @param config 为空时不处理
     */
    public static void jump(StartJumpConfig config) {
        if (null == config) {
            return;
        }
        final String scheme = config.mScheme;
        final int type = config.mType;
        final int limit = config.mLimit < 0 ? Integer.MAX_VALUE : config.mLimit;  // 负数视为不限制，取 Integer.MAX_VALUE
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        // Types 1 and 2 ignore limit and pass a fixed 1 to jumpDelayed, and the default branch
        // skips both the checks and the delayed post.
        switch (type) {
            case 1: // 开关打开且 ICON 启动才拉起
                jumpToHome(scheme);
                break;
            case 2: // 如果是 ICON 启动才拉起
                jumpIfIconLaunch(scheme);
                break;
            case 3: // 前台拉起才处理
                jumpWhenForeground(scheme, limit);
                break;
            case 4: // 后台拉起才处理
                jumpWhenBackground(scheme, limit);
                break;
            case 5:
                jumpIfValid(scheme, limit);
                break;
            default:
                openRouter(scheme);
        }
    }

    /**
     * 开关打开时，按ICON启动条件执行跳转
     */
    public static void jumpToHome(String scheme) {
        if (!isStartupAllowed()) {
            return;
        }

        jumpIfIconLaunch(scheme);
    }

    /**
     * 当ICON启动时执行跳转
     */
    private static void jumpIfIconLaunch(String scheme) {
        if (!isIconLaunch()) {
            return;
        }
        jumpDelayed(scheme, 1);
    }

    /**
     * 当在前台状态时执行跳转
     */
    private static void jumpWhenForeground(String scheme, int limit) {
        // Type 3 continues only while isInitial is true and type 4 only while it is false; both
        // then still need canJump.
        if (!AppLifecycleTracker.getInstance().isInitial()) {
            return;
        }
        jumpIfValid(scheme, limit);
    }

    /**
     * 当在后台状态时执行跳转
     */
    private static void jumpWhenBackground(String scheme, int limit) {
        if (AppLifecycleTracker.getInstance().isInitial()) {
            return;
        }
        jumpIfValid(scheme, limit);
    }

    /**
     * 判断是否可以拉起后再执行跳转
     */
    private static void jumpIfValid(String scheme, int limit) {
        if (!canJump(scheme)) {
            return;
        }
        jumpDelayed(scheme, limit);
    }

    /**
     * 拉起
     */
    private static void jumpDelayed(final String scheme, int limit) {
        // Passes limit and 2 to DelayTaskUtils under the start_jump key; the task captures the
        // scheme and opens it when it runs.
        DelayTaskUtils.postDelayed("start_jump", limit, 2, new DelayTaskUtils.Task() {
            @Override
            public void run() {
                openRouter(scheme);
            }
        });
    }

    /**
     * 执行跳转
     */
    private static void openRouter(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        // Falls back to the application context when getActivity(1) returns null.
        final ContextWrapper context = getLastActivity();
        Router.buildRequestFromString(context != null ? context : Application.getInstance(), scheme).execute();
    }

    /**
     * 是否可以执行跳转
     */
    private static boolean canJump(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        // Because canJump requires an icon launch, types 3, 4 and 5 need one as well.
        if (!isIconLaunch()) {
            return false;
        }

        // Requires getActivity(1) to be a SplashActivity, so a jump is skipped once the splash
        // page is no longer in that slot.
        if (!isSplashActive()) {
            return false;
        }

        // Schemes mentioning tab_reading also require the current tab to be the default and the
        // tracked page to match that tab's default channel.
        if (scheme.contains("tab_reading")) {
            if (!isChannelDefault()) {
                return false;
            }
            if (!isChannelFilterMatch()) {
                return false;
            }
        }

        return true;
    }

    // 判断是否Icon启动
    private static boolean isIconLaunch() {
        return TextUtils.equals(AppBackUtils.getLaunchType(), "icon");
    }

    // 更新开关是否打开
    private static boolean isStartupAllowed() {
        return VersionPrefs.isUpdateEnabled();
    }

    // 判断闪屏页是否存在
    public static boolean isSplashActive() {
        return getLastActivity() instanceof SplashActivity;
    }

    // 获取上个页面的Activity
    private static ContextWrapper getLastActivity() {
        return ActivityStackUtils.getActivity(1);
    }

    // 判断频道是否是默认频道
    private static boolean isChannelDefault() {
        // An empty current tab type counts as the default tab.
        return TextUtils.isEmpty(NavigateManager.getCurrentTabType())
                || TextUtils.equals(NavigateManager.getCurrentTabType(), NavigateManager.getInstance().getDefaultTab());
    }

    // 判断当前频道是否匹配
    private static boolean isChannelFilterMatch() {
        final String tabType = NavigateManager.getCurrentTabType();
        final String pageId = BossPageTracker.getCurrentPage();

        // For kuaibao or video, an empty page id or that tab's default channel id matches; for
        // example, tab video on a non-default channel fails, and any other tab passes.
        if (TextUtils.equals(tabType, "kuaibao")) {
            return TextUtils.isEmpty(pageId)
                    || TextUtils.equals(pageId, ChannelsDatasManager.getInstance().getChannelId("daily_timeline"));
        } else if (TextUtils.equals(tabType, "video")) {
            return TextUtils.isEmpty(pageId)
                    || TextUtils.equals(pageId, VideoChannelManager.getInstance().getDefaultChannel().getServerId());
        } else {
            return true;
        }
    }

}

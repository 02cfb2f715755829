/*
 * Feeds the mine tab with data and passes the results to a presenter2 view. The static side keeps
 * the tab's cloud entries, copied from remote config. Each instance sends HTTP requests with
 * itself as the callback, and onHttpRecvOK tells the replies apart by tag to update counters, the
 * game entry, the focus list and the header cell. The constructor registers a receiver for app
 * background and foreground broadcasts, loadDataAsync starts periodic update checks, and release
 * must be called to unregister the receiver and cancel the task. scheduledTaskId, focusList and
 * gameInfo are shared between the timer, the receiver and the callbacks.
 */
package com.tencent.reading.minetab.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.game.GameConfigMgr;
import com.tencent.reading.game.model.UpdateGameInfo;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.task.TaskScheduler;
import com.tencent.reading.minetab.data.MineTabCloudListItem;
import com.tencent.reading.minetab.data.MineTabHeaderCellData;
import com.tencent.reading.minetab.data.MineTabMyFocusData;
import com.tencent.reading.minetab.data.MineTabMyFocusList;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.user.CheckSubscribe;
import com.tencent.reading.model.pojo.user.FeedbackInfo;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.TabRemoteVer;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.data.RssMediaHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.account.model.VerifyCodeResponse;

import java.util.ArrayList;
import java.util.List;

public class MineTabPresenter implements HttpCallback {
    /**
     * The view that receives every result; the HTTP callbacks return early when it is null.
     */
    private com.tencent.reading.minetab.presenter2.MineTabPresenter view;
    private UpdateGameInfo gameInfo;
    public MineTabMyFocusList focusList;
    private final String constantOne = "1";
    private final String constantTwo = "2";
    private final String constantThree = "3";
    /**
     * Id returned by TaskScheduler.schedule. It is used to cancel the old task before
     * rescheduling, when the app goes to the background, and in release; it is null until the
     * first schedule.
     */
    private String scheduledTaskId;
    /**
     * release sets this to null, which makes a second release return at once.
     */
    private AppStateReceiver receiver = null;

    private VerifyCodeResponse verifyCodeResponse = null;

    /** The mine tab's entries as the remote config lists them. */
    private static volatile List<MineTabCloudListItem> cloudItems = new ArrayList<>();

    /**
     * A null config or a null list gives an empty list. Otherwise the list is copied, so later
     * changes to the config's own list don't reach the tab. The volatile field is swapped whole,
     * so readers see either the old list or the new one.
     */
    public static void updateConfig(RemoteConfigV2 remoteConfig) {
        List<MineTabCloudListItem> list = remoteConfig != null ? remoteConfig.getProfileTabData() : null;
        cloudItems = list != null ? new ArrayList<>(list) : new ArrayList<MineTabCloudListItem>();
    }

    public static int getCount() {
        return cloudItems.size();
    }

    public static MineTabCloudListItem getItem(int index) {
        // Read once into a local so the bounds check and the get use the same list, even if
        // updateConfig swaps it meanwhile. With 3 items, index 3 or -1 gives null.
        List<MineTabCloudListItem> list = cloudItems;
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public MineTabPresenter(com.tencent.reading.minetab.presenter2.MineTabPresenter mineTabPresenter) {
        // Every instance registers a receiver here, so each one needs a matching release call.
        registerStateReceiver();
        this.view = mineTabPresenter;
    }

    private void registerStateReceiver() {
        this.receiver = new AppStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.reading.enter.background");
        intentFilter.addAction("com.tencent.reading.enter.forground");
        Application.getInstance().registerReceiver(this.receiver, intentFilter);
    }

    public void release() {
        if (this.receiver == null) {
            return;
        }
        Application.getInstance().unregisterReceiver(this.receiver);
        this.receiver = null;
        String str = this.scheduledTaskId;
        if (str != null) {
            TaskScheduler.getInstance().cancel(str);
        }
    }

    // Stops polling in the background and restarts it in the foreground.
    private class AppStateReceiver extends BroadcastReceiver {
        private AppStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.tencent.reading.enter.background".equals(intent.getAction())) {
                // The id is kept, so the next foreground broadcast cancels it again before it
                // schedules a fresh task.
                if (MineTabPresenter.this.scheduledTaskId != null) {
                    TaskScheduler.getInstance().cancel(MineTabPresenter.this.scheduledTaskId);
                }
            } else if ("com.tencent.reading.enter.forground".equals(intent.getAction())) {
                MineTabPresenter.this.scheduleSubscribeCheck();
            }
        }
    }

    public void loadDataAsync() {
        // The scheduling runs on TaskExecutor rather than on the caller's thread.
        TaskExecutor.execute(new NamedTask("UserCenterActivity_initDataAsync") {
            @Override
            public void run() {
                MineTabPresenter.this.scheduleSubscribeCheck();
            }
        }, 2);
    }

    // Replaces any running task with a periodic check that starts after 30 seconds.
    private void scheduleSubscribeCheck() {
        long refreshInterval = getRefreshInterval();
        String str = this.scheduledTaskId;
        if (str != null) {
            TaskScheduler.getInstance().cancel(str);
        }
        // Each tick sends the check only when the network is up; a tick skipped while offline is
        // not retried before the next period.
        this.scheduledTaskId = TaskScheduler.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                if (NetStatusReceiver.isNetworkAvailable()) {
                    MineTabPresenter.this.requestCheckSubscribe();
                }
            }
        }, 30000L, refreshInterval);
    }

    private long getRefreshInterval() {
        // In debug builds the interval is always 300000 ms, which is 5 minutes.
        if (!DisplayUtils.isDebug()) {
            RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
            if (remoteConfig != null) {
                String msgUpdateInterval = remoteConfig.getMsgUpdateInterval();
                if (msgUpdateInterval != null) {
                    // The remote value is in seconds, so "60" gives 60000 ms. "0" or a negative
                    // value falls back to 300000, and a non-numeric value throws
                    // NumberFormatException out of this method.
                    long parseLong = Long.parseLong(msgUpdateInterval) * 1000;
                    if (parseLong > 0) {
                        return parseLong;
                    }
                }
            }
        }
        return 300000L;
    }

    /**
     * A pull on the mine tab: message counts, the focus list and, for a logged-in user, the
     * subscription list are fetched again.
     */
    public void reloadAll() {
        requestCheckSubscribe();
        loadFocusList();
        if (this.view != null && this.view.isLoggedIn()) {
            requestSubList();
        }
    }

    /** The red dots changed elsewhere; the counts are asked for again so the cells agree. */
    public void onRedDotRefreshed() {
        if (NetStatusReceiver.isNetworkAvailable()) {
            requestCheckSubscribe();
        }
    }

    public void requestCheckSubscribe() {
        // This presenter is the callback, so the reply comes back through onHttpRecvOK, which
        // picks its branch by the request's tag.
        TaskExecutor.execute(NewsApiRequests.getInstance().buildCheckUpdateRequest(SharedPrefsHelper.getLastSyncTime() / 1000), this);
    }

    public void loadFocusList() {
        List<RssCatListItem> catItems = RssMediaHelper.getCatListItems(RssMediaHelper.getNonPersonalItems());
        this.focusList = new MineTabMyFocusList();
        this.focusList.ret = -1;
        this.focusList.list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(catItems)) {
            int size = catItems.size();
            // Takes at most the first 4 items: 6 followed media give 4 rows, 3 give 3, and a null
            // or empty list leaves the rows empty.
            for (RssCatListItem rssCatListItem : catItems.subList(0, size >= 4 ? 4 : size)) {
                MineTabMyFocusData mineTabMyFocusData = new MineTabMyFocusData();
                mineTabMyFocusData.chlid = rssCatListItem.chlid;
                mineTabMyFocusData.chlname = rssCatListItem.chlname;
                mineTabMyFocusData.desc = rssCatListItem.desc;
                mineTabMyFocusData.icon = rssCatListItem.icon;
                mineTabMyFocusData.vip_type = rssCatListItem.vip_type;
                this.focusList.list.add(mineTabMyFocusData);
            }
        }
        // A filled list goes to refreshFocusListLater and an empty one to refreshFocusList, the
        // same split the sub-list reply uses.
        if (CollectionUtils.getSize(this.focusList.list) > 0) {
            this.view.refreshFocusListLater();
        } else {
            this.view.refreshFocusList();
        }
    }

    /**
     * Sends the request for the followed media, whose response fills the focus row.
     */
    public void requestSubList() {
        TaskExecutor.execute(NewsApiRequests.getInstance().getMySubNewsList(0), this);
    }

    public void requestUserCount() {
        // Replies tagged GET_USER_COUNT end listening on the view on error or cancel; on success
        // they end it only when ret is 0.
        TaskExecutor.execute(NewsApiRequests.getInstance().buildUserCountRequest(), this);
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
        if (this.view == null) {
            return;
        }
        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.CHECK_SUBSCRIBE_UPDATE)) {
            CheckSubscribe checkSubscribe = (CheckSubscribe) obj;
            if (checkSubscribe.getMail() != null) {
                Integer.parseInt(checkSubscribe.getMail());
            }
            // The @ count. null gives 0 and a negative value is clamped to 0, so "-3" gives 0 and
            // "5" gives 5; a non-numeric string throws from Integer.parseInt.
            int i = checkSubscribe.getAt() == null ? 0 : Integer.parseInt(checkSubscribe.getAt());
            if (i < 0) {
                i = 0;
            }
            ConfigManager.atCount = i;
            // Unlike the @ count, the system message count is not clamped here.
            int i2 = checkSubscribe.getSysMsg() == null ? 0 : StringUtils.parseIntSafe(checkSubscribe.getSysMsg());
            // Feedback count, clamped so that a negative parse gives 0.
            int parseIntSafe = StringUtils.parseIntSafe(checkSubscribe.getFeedbackNum()) < 0 ? 0 : StringUtils.parseIntSafe(checkSubscribe.getFeedbackNum());
            TabRemoteVer bottomTabConfig = NavigateManager.getInstance().getBottomTabConfig();
            // Slots 11 and 15 get real numbers only when the bottom tab config exists and its
            // profileTabShowNum is 1; otherwise those slots get 0 in place of the count.
            boolean z = bottomTabConfig != null && bottomTabConfig.profileTabShowNum == 1;
            if (i > 0 || i2 > 0) {
                if (!ConfigManager.getInstance().isTipSuppressed()) {
                    // Slot 11 gets the sum, so 2 @ plus 3 system messages gives 5. When tips are
                    // suppressed, the slot is left as it was.
                    this.view.setConfigInt(11, z ? i2 + i : 0);
                }
            } else {
                this.view.setConfigValue(11);
            }
            // Slot 14 gets 0 when system messages exist or tips are suppressed; only when neither
            // holds does it get setConfigValue.
            if (i2 > 0 || ConfigManager.getInstance().isTipSuppressed()) {
                this.view.setConfigInt(14, 0);
            } else {
                this.view.setConfigValue(14);
            }
            if (parseIntSafe > 0) {
                this.view.setConfigInt(15, z ? parseIntSafe : 0);
            } else {
                this.view.setConfigValue(15);
            }
            // Each reply replaces gameInfo, with null too, so getGameInfo reflects the latest
            // check.
            this.gameInfo = checkSubscribe.gameInfo;
            UpdateGameInfo updateGameInfo = this.gameInfo;
            if (updateGameInfo != null) {
                // A newer version drops the stored info, stores the new key and info, and shows
                // the entry. A version equal to the local one shows the entry until it is clicked.
                // In any other case nothing changes.
                if (isGameUpdateAvailable()) {
                    GameConfigMgr.removeGameInfo(GameConfigMgr.getGameConfigKey());
                    GameConfigMgr.setGameConfigKey(this.gameInfo.version);
                    GameConfigMgr.saveGameInfo(this.gameInfo.version, this.gameInfo);
                    this.view.addGameEntry();
                } else if (SharedPrefsHelper.getLocalGameVersion().equals(this.gameInfo.version)) {
                    if (GameConfigMgr.isClicked(this.gameInfo.version)) {
                        this.view.clearGameEntry();
                    } else {
                        this.view.addGameEntry();
                    }
                }
            }
            RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
            // With no config or no prompt type the default is "1"; only "3" marks tips 4, 2 and 10
            // as shown.
            String msgPromptType = (remoteConfig == null || remoteConfig.getMsgPromptType() == null) ? "1" : remoteConfig.getMsgPromptType();
            if ("3".equals(msgPromptType)) {
                ConfigManager.getInstance().markTipShown(4);
                ConfigManager.getInstance().markTipShown(2);
                ConfigManager.getInstance().markTipShown(10);
            }
        } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.NOTIFY_DEL_FEEDBACK_CACHE)) {
            FeedbackInfo feedbackInfo = (FeedbackInfo) obj;
            String ret = feedbackInfo.getRet();
            feedbackInfo.getInfo();
            "0".equals(ret);
        } else {
            if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_ALL_SUB_LIST_MINE_TAB)) {
                // The reply replaces focusList even when ret is not 0, dropping the locally built
                // list, but the view is refreshed only when ret is 0.
                this.focusList = (MineTabMyFocusList) obj;
                int i3 = this.focusList.ret;
                String str = this.focusList.info;
                if (i3 == 0) {
                    MineTabMyFocusList mineTabMyFocusList = this.focusList;
                    if (mineTabMyFocusList.list == null || mineTabMyFocusList.list.size() <= 0) {
                        this.view.refreshFocusList();
                    } else {
                        this.view.refreshFocusListLater();
                    }
                }
            } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_USER_COUNT)) {
                MineTabHeaderCellData mineTabHeaderCellData = (MineTabHeaderCellData) obj;
                // With any other ret the header is left as it was and listening goes on.
                if (mineTabHeaderCellData.ret == 0) {
                    this.view.updateHeaderCell(mineTabHeaderCellData);
                    this.view.stopListening();
                }
            }
        }
    }

    private boolean isGameUpdateAvailable() {
        // The versions are compared as ints, so "12" beats "9" where a string compare would not.
        // An empty version gives false, and a non-numeric version or config key throws from
        // Integer.valueOf.
        if (StringUtils.isEmpty(this.gameInfo.version)) {
            return false;
        }
        return Integer.valueOf(this.gameInfo.version).intValue() > Integer.valueOf(GameConfigMgr.getGameConfigKey()).intValue();
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String str) {
        com.tencent.reading.minetab.presenter2.MineTabPresenter mineTabPresenter;
        // Only a failed GET_USER_COUNT request matters here, and it ends listening; other failures
        // are ignored.
        if (!httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_USER_COUNT) || (mineTabPresenter = this.view) == null) {
            return;
        }
        mineTabPresenter.stopListening();
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        com.tencent.reading.minetab.presenter2.MineTabPresenter mineTabPresenter;
        // As in the error case, a cancelled user-count request also ends listening.
        if (!httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_USER_COUNT) || (mineTabPresenter = this.view) == null) {
            return;
        }
        mineTabPresenter.stopListening();
    }

    public UpdateGameInfo getGameInfo() {
        return this.gameInfo;
    }

    public MineTabMyFocusList getFocusList() {
        return this.focusList;
    }

    public VerifyCodeResponse getVerifyCodeResponse() {
        return this.verifyCodeResponse;
    }

    /**
     * The presenter only holds this value for callers; nothing here reads it.
     */
    public void setVerifyCodeResponse(VerifyCodeResponse verifyCodeResponse) {
        this.verifyCodeResponse = verifyCodeResponse;
    }
}

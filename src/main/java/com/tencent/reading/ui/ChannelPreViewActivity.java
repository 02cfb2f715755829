/*
 * Full-screen page that previews one channel, named by the channel id in the launch intent.
 * onCreate builds a ChannelPreView from that intent, sets it as the content and forwards each
 * lifecycle step to it as a state. For RSS media channels the page also acts as a subscription tab
 * host: a SubscriptionRefresher is registered, has its visibility flag toggled on resume and
 * pause, and can rebuild or refresh the view. A ResetEvent on the event bus also rebuilds the view
 * until the page is destroyed. onDestroy detaches the channel's switcher and removes plugin cache
 * entries keyed by channel id plus this page's hashCode.
 */
package com.tencent.reading.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.reading.dynamicload.bridge.channel.DLChannelContentView;
import com.tencent.reading.plugin.verticlal.PluginChannelManager;
import com.tencent.reading.plugin.verticlal.PluginViewCache;
import com.tencent.reading.plugin.verticlal.switcher.SwitcherCache;
import com.tencent.reading.plugin.verticlal.switcher.VerticalSwitcher;
import com.tencent.reading.rss.channels.ChannelInterfaceType;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.controller.ChannelController;
import com.tencent.reading.rss.channels.view.ChannelPreView;
import com.tencent.reading.subscription.event.ResetEvent;
import com.tencent.reading.subscription.index.RefreshTimeHelper;
import com.tencent.reading.subscription.tab.SubscriptionTabHost;
import com.tencent.reading.ui.view.MainContentView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Subscription;
import rx.functions.Action1;

public class ChannelPreViewActivity extends BaseActivity implements SubscriptionTabHost {
    Intent launchIntent;
    ChannelPreView channelPreView;
    private SubscriptionRefresher channelSubscriber;
    /**
     * One listener is shared by the first view and every rebuilt view, so a quit tap always closes
     * this page.
     */
    private View.OnClickListener quitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ChannelPreViewActivity.this.quitActivity();
        }
    };

    /**
     * The other two overloads pass a null source.
     */
    public static void startActivity(Context context, String channelId, String from) {
        Intent transfer = new Intent();
        transfer.putExtra("com.tencent_news_detail_chlid", channelId);
        transfer.putExtra("jump_to_channel_preview_from", from);
        transfer.setClass(context, ChannelPreViewActivity.class);
        context.startActivity(transfer);
    }

    public static void start(Context context, String channelId) {
        startActivity(context, channelId);
    }

    public static void startActivity(Context context, String channelId) {
        startActivity(context, channelId, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume sets the flag true and flushes any refresh held while the page was away;
        // onPause sets it false.
        if (this.channelSubscriber != null) {
            this.channelSubscriber.setDeferUntilVisible(true);
            this.channelSubscriber.flushPendingRefresh();
        }
        this.channelPreView.setLifecycleState(MainContentView.STATE_RESUME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captureIntent();
        // The intent is kept so that recreateChannelView builds new views from the same extras.
        this.channelPreView = new ChannelPreView(this, this.launchIntent);
        this.channelPreView.setOnQuitListener(this.quitClickListener);
        this.channelPreView.setLifecycleState(MainContentView.STATE_CREATE);
        Channel channel = this.channelPreView.getChannel();
        // Only RSS media channels get a refresher; for every other channel it stays null, which is
        // why later uses check it.
        if (channel != null && channel.getInterface() == ChannelInterfaceType.RSS_MEDIA) {
            this.channelSubscriber = new SubscriptionRefresher();
            // The refresh time is recorded before the refresher registers.
            RefreshTimeHelper.recordRefreshTime();
            this.channelSubscriber.setTabView(this);
            this.channelSubscriber.register();
            // The subscription ends on the DESTROY lifecycle event through bindUntilEvent.
            subscribeChannelRefresh();
        }
        setContentView(this.channelPreView);
    }

    private void captureIntent() {
        this.launchIntent = getIntent();
    }

    @Override
    public GlobalVideoPlayManager getGlobalVideoPlayMgr() {
        return this.channelPreView.getGlobalVideoPlayMgr();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A player that consumes Back prevents the quit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.mVideoPlayView != null && this.mVideoPlayView.handleBackPressed()) {
                return true;
            }
            // Back on key-up quits the page, then the event still goes to the inherited handler.
            quitActivity();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The refresher is torn down before the view so it cannot rebuild the view during
        // teardown.
        if (this.channelSubscriber != null) {
            this.channelSubscriber.unregister();
            this.channelSubscriber.clearTabView();
            this.channelSubscriber = null;
        }
        if (this.channelPreView != null) {
            this.channelPreView.setLifecycleState(MainContentView.STATE_DESTROY);
            // A view with no channel gives an empty id. The cache key joins the id and hashCode as
            // text, so id "ab" with hash 17 becomes "ab17".
            String channelId = this.channelPreView.getChannel() != null ? this.channelPreView.getChannel().getServerId() : "";
            final String vid = channelId + hashCode();
            // The switcher cache is looked up by id and hash separately but removed by the joined
            // key.
            VerticalSwitcher switcher = SwitcherCache.getSwitcher(channelId, hashCode());
            if (switcher != null) {
                switcher.detachCell();
            }
            SwitcherCache.remove(vid);
            // A reference that has already been cleared skips onViewDestroy, but its entry is
            // still removed.
            if (PluginViewCache.viewRefs != null && PluginViewCache.viewRefs.get(vid) != null) {
                DLChannelContentView channelContentView = PluginViewCache.viewRefs.get(vid).get();
                if (channelContentView != null) {
                    channelContentView.onViewDestroy();
                }
                PluginViewCache.viewRefs.remove(vid);
            }
            if (PluginViewCache.dataMap != null) {
                PluginViewCache.dataMap.remove(vid);
            }
            PluginChannelManager.INSTANCE.removeHashMapData(vid);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.channelSubscriber != null) {
            this.channelSubscriber.setDeferUntilVisible(false);
        }
        this.channelPreView.setLifecycleState(MainContentView.STATE_PAUSE);
    }

    @Override
    public boolean isStatusBarLightMode() {
        return this.mIsStatusBarLightMode;
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        // 0 is fully transparent in ARGB.
        return 0;
    }

    private void refreshChannelContent() {
        if (this.channelPreView != null) {
            this.channelPreView.onRefresh();
        }
    }

    /**
     * The old view gets DESTROY before it is replaced. The new view starts at CREATE and is not
     * moved to RESUME here.
     */
    private void recreateChannelView() {
        if (this.channelPreView != null) {
            this.channelPreView.setLifecycleState(MainContentView.STATE_DESTROY);
        }
        this.channelPreView = new ChannelPreView(this, this.launchIntent);
        this.channelPreView.setOnQuitListener(this.quitClickListener);
        this.channelPreView.setLifecycleState(MainContentView.STATE_CREATE);
        setContentView(this.channelPreView);
    }

    @Override
    public void refreshData(boolean clearChannel) {
        // True rebuilds the whole view from the launch intent; false only refreshes the current
        // one.
        if (clearChannel) {
            recreateChannelView();
        } else {
            refreshChannelContent();
        }
    }

    @Override
    public ChannelController getController() {
        // Null until onCreate has built the view.
        if (this.channelPreView != null) {
            return this.channelPreView.getController();
        }
        return null;
    }

    private Subscription subscribeChannelRefresh() {
        // Every ResetEvent rebuilds the channel view.
        return EventBus.getInstance().observe(ResetEvent.class).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onResetEvent((ResetEvent) o);
            }

            public void onResetEvent(ResetEvent event) {
                ChannelPreViewActivity.this.recreateChannelView();
            }
        });
    }
}

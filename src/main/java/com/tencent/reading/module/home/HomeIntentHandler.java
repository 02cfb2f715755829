/*
 * Turns the intent that opened or reached the home screen into a tab and channel selection.
 * handleIntent() first picks a default through resolveDefaultTab(), then reads the intent's data
 * URI. It normalises the URI host and routes it to handleTabUri(), the profile chooser or
 * selectOrResolve(), and each of these may overwrite the selection through setTab(). Callers read
 * the outcome through the getters, isRefreshRequested() and consumeKuaibaoFlag(). Some links open
 * the channel preview screen instead of selecting a tab.
 */
package com.tencent.reading.module.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.constants.TabRegistry;
import com.tencent.reading.minetab.MineTabManager;
import com.tencent.reading.minetab.view.MineActivity;
import com.tencent.reading.module.home.main.HomeMainHost;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.channel.SelectionErr;
import com.tencent.reading.ui.ChannelPreViewActivity;
import com.tencent.reading.utils.IntentUtil;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.yuedu.TabPromoteManager;

import java.util.List;

public class HomeIntentHandler {

    private Context context;
    private HomeMainHost host;


    /**
     * Set from the chlid parameter of tab_reading or tab_kuaibao links, even when that channel
     * ends up not selected.
     */
    public String channelId;

    private String tabName;
    private String channelName;

    private Bundle bossBundle;
    private boolean refreshRequested;
    private boolean kuaibaoSelected;
    /**
     * One-shot flag: resolveDefaultTab() honours it once and then clears it, so
     * setFromSavedTab(true) must come before the next handleIntent().
     */
    private boolean fromSavedTab;

    public HomeIntentHandler(HomeMainHost host) {
        this.host = host;
        this.context = this.host.getContext();
    }

    /**
     * Priority order: the host's current channel, then a tab preset with setTab() while
     * fromSavedTab is true, then the promoted default tab. For example, a default tab of "heart"
     * selects channel kb_news_discovery, and any other default asks the channel manager for the
     * name of daily_timeline.
     */
    private void resolveDefaultTab() {
        if (host != null && !TextUtils.isEmpty(host.getCurrentChannelId())) {
            tabName = host.getCurrentChannelId();
            channelName = host.mapChannelId(tabName);
        } else if (fromSavedTab && !TextUtils.isEmpty(tabName)) {
            // 沿用已设置的 tab
        } else {
            tabName = TabPromoteManager.getInstance().getDefaultTab();
            if (TextUtils.equals(tabName, "heart")) {
                channelName = "kb_news_discovery";
            } else {
                channelName = ChannelsDatasManager.getInstance().getChannelNameById("daily_timeline");
            }
        }
        setFromSavedTab(false);
    }

    public void setFromSavedTab(boolean fromSavedTab) {
        this.fromSavedTab = fromSavedTab;
    }

    public void setTab(String tabId, String channelId) {
        tabName = tabId;
        channelName = channelId;
    }

    public String getTabName() {
        return tabName;
    }

    public String getChannelName() {
        return channelName;
    }

    public Bundle getBossBundle() {
        return bossBundle;
    }

    public boolean isRefreshRequested() {
        return refreshRequested;
    }

    public void setRefreshRequested(boolean refreshRequested) {
        this.refreshRequested = refreshRequested;
    }

    public boolean handleIntent(Intent intent, Context context) {

        // The default is set before parsing, so a tab stays selected for a null intent, a URI
        // without a host, an unmatched host or an exception.
        resolveDefaultTab();
        boolean tabHandled = false;

        try {

            if (intent != null) {

                String fromWhere = intent.getStringExtra("fromWhere");
                if ("push".equals(fromWhere)) {// 新闻推送走的是这里
                    setRefreshRequested(true);
                }

                Uri uri = intent.getData();
                // A URI with an empty host skips routing, but the boss bundle below is still read.
                if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
                    String paramTab = uri.getQueryParameter("tab");
                    String uriHost = uri.getHost();
                    String chlid = uri.getQueryParameter("chlid");
                    String name = uri.getQueryParameter("name");
                    boolean paramRefresh = "1".equals(uri.getQueryParameter("refresh"));
                    if (paramRefresh) {
                        setRefreshRequested(true);
                    }
                    if (!TextUtils.isEmpty(paramTab)) {
                        // A tab parameter overrides the host: for example, ?tab=profile turns the
                        // host into tab_profile, whatever the URI's own host is.
                        uriHost = "tab_" + paramTab;
                    }
                    if (TextUtils.equals(uriHost, "ui")) {
                        // ui 形式的 uri 从 o_host 参数取真实 host
                        uriHost = IntentUtil.getUriParam(uri, "o_host");
                    }
                    // Host matching is case-insensitive here; the registry lookup in
                    // selectOrResolve() uses the host string unchanged.
                    if ("tab_kuaibao".equalsIgnoreCase(uriHost)
                            || "tab_reading".equalsIgnoreCase(uriHost)
                            || "tab_read".equalsIgnoreCase(uriHost)
                            || "tab_annotation".equalsIgnoreCase(uriHost)) {
                        tabHandled = handleTabUri(uriHost, chlid, uri);
                    } else if ("tab_profile".equalsIgnoreCase(uriHost)) {
                        // The first provider selects the profile tab and reports handled. The
                        // second opens MineActivity with the context passed to this method and
                        // reports not handled.
                        tabHandled = MineTabManager.getInstance().pickByTab(new MineTabManager.Provider<Boolean>() {
                            @Override
                            public Boolean get() {
                                setTab("profile", null);
                                return true;
                            }
                        }, new MineTabManager.Provider<Boolean>() {
                            @Override
                            public Boolean get() {
                                context.startActivity(new Intent(context, MineActivity.class));
                                return false;
                            }
                        });
                    } else {
                        tabHandled = selectOrResolve(uriHost, chlid, name, paramTab);
                    }
                }
                // Read for every non-null intent after URI handling; if an exception is thrown
                // earlier, the previous bundle is kept.
                bossBundle = intent.getBundleExtra("boss_bundle");
            }
        } catch (Exception e) {
            // Any exception ends parsing. tabHandled keeps the value it had, which is false unless
            // the routing call had already returned.
            e.printStackTrace();
        }
        return tabHandled;
    }

    /**
     * Applies the link's mode to a channel id and returns whether the selection counts as handled.
     * A channel already on the bar is first selected on the kuaibao tab in every mode. Mode 0
     * previews a missing channel, mode 1 tries to add it through validateSelection(), and mode 2
     * always previews and reports false. Any other mode, including the -1 default, selects a
     * missing channel anyway.
     */
    private boolean selectChannel(String chlid, int mode, boolean isChannelExist, int index) {
        if (StringUtils.isBlank(chlid)) {
            return false;
        }

        boolean handled = true;
        boolean onlyShowChannelPreview = false;

        if (isChannelExist) {
            setTab("kuaibao", chlid);
            kuaibaoSelected = true;
        }

        switch (mode) {
            case 0: {
                if (!isChannelExist) {
                    onlyShowChannelPreview = true;
                    handled = false;
                }
                break;
            }
            case 1: {
                if (!isChannelExist) {
                    handled = false;
                    // Receives the requested chlid_index. Only SUC leads to a search of the
                    // channel list, and handled stays false if the id is still absent there.
                    SelectionErr selectionErr = ChannelsDatasManager.getInstance().validateSelection(chlid, index);
                    if (SelectionErr.SUC.equals(selectionErr)) {
                        List<Channel> channels = ChannelsDatasManager.getInstance().getChannels();
                        for (Channel channel : channels) {
                            if (channel.getServerId().equals(chlid)) {
                                setTab("kuaibao", chlid);
                                handled = true;
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                onlyShowChannelPreview = true;
                handled = false;
                break;
            }
            default:
                // A channel not on the bar (such as daily_timeline on a server without it) still
                // shows its tab, 首页, on the channel it shows.
                if (!isChannelExist) {
                    setTab("kuaibao", chlid);
                }
                break;
        }
        if (onlyShowChannelPreview) {
            // The preview gets the channel id under the extra com.tencent_news_detail_chlid and
            // starts from the host's context, not the one handed to handleIntent().
            Intent intent = new Intent(context, ChannelPreViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.tencent_news_detail_chlid", chlid);
            context.startActivity(intent);
        }

        return handled;
    }

    /**
     * Maps one of the four tab hosts to a channel id and checks whether that id is on the channel
     * bar. Only tab_reading and tab_kuaibao carry a caller-supplied chlid and go through
     * selectChannel(). tab_read and tab_annotation use fixed ids and return false when those ids
     * are missing, which leaves the default selection in place.
     */
    private boolean handleTabUri(String uriHost, String chlidParam, Uri uri) {
        boolean tabHandled = true;
        boolean shouldValidateChannel = false;
        String realChlid = chlidParam;
        int mode = -1;
        int index = -1;

        if ("tab_reading".equalsIgnoreCase(uriHost) || "tab_kuaibao".equalsIgnoreCase(uriHost)) {
            channelId = chlidParam;
            realChlid = chlidParam;
            shouldValidateChannel = true;
            // mode falls back to its initial -1 when the parameter is absent or not a number, and
            // selectChannel() treats -1 in its default branch.
            mode = StringUtils.parseIntOrDefault(uri.getQueryParameter("mode"), mode);
            index = StringUtils.parseIntOrDefault(uri.getQueryParameter("chlid_index"), -1);
        } else if ("tab_read".equalsIgnoreCase(uriHost)) {
            realChlid = "daily_timeline";
        } else if ("tab_annotation".equalsIgnoreCase(uriHost)) {
            realChlid = "news_news_dailyhot";
        } else {
            tabHandled = false;
        }

        // A kuaibao or reading link without chlid still counts as handled. It selects the host's
        // mapping for kuaibao, or daily_timeline when there is no host or no mapping.
        if (TextUtils.isEmpty(realChlid)) {
            setTab("kuaibao", host == null || TextUtils.isEmpty(host.mapChannelId("kuaibao"))
                    ? "daily_timeline"
                    : host.mapChannelId("kuaibao"));
        } else {
            // A probe Channel carrying only the server id is found with indexOf, so whether it
            // counts as present depends on how Channel defines equality.
            Channel channel = new Channel();
            channel.setServerId(realChlid);
            List<Channel> kuaibaoChannels = ChannelsDatasManager.getInstance().getChannels();
            int position = kuaibaoChannels.indexOf(channel);
            boolean isChannelExist = false;
            if (position >= 0 && position < kuaibaoChannels.size()) {
                isChannelExist = true;
            }

            if (shouldValidateChannel) {
                if (!selectChannel(realChlid, mode, isChannelExist, index)) {
                    // When selectChannel() reports false, any tab it already set stays set, but
                    // this call also reports false.
                    return false;
                }
            } else if (!isChannelExist) {
                return false;
            }
        }

        return tabHandled;
    }

    /**
     * Resolves any other host. A web tab with a non-empty name uses its H5 page target; otherwise
     * TabRegistry is looked up by host. The target's channelId becomes the tab, and the URI's
     * chlid, when present, replaces the target's default name as the channel.
     */
    private boolean selectOrResolve(String uriHost, String chlid, String name, String paramTab) {
        TabTarget target = null;
        if (NavigateManager.getInstance().isWebTab(paramTab) && !TextUtils.isEmpty(name)) {
            target = NavigateManager.getInstance().getH5Page(paramTab, name);
        }
        if (target == null) {
            target = TabRegistry.TAB_TARGETS.get(uriHost);
        }

        if (target == null) {
            // 虽可到达首页,但是没有明确的选中项
            return false;
        }
        setTab(target.channelId, TextUtils.isEmpty(chlid) ? target.defaultName : chlid);
        return true;
    }


    /**
     * Read-and-clear: returns true at most once after selectChannel() selects a channel that is
     * already on the bar.
     */
    public boolean consumeKuaibaoFlag() {
        boolean value = kuaibaoSelected;
        kuaibaoSelected = false;
        return value;
    }

    /**
     * Immutable pair of a tab id and its default channel name, built only through create().
     */
    public static class TabTarget {
        private final String channelId;
        private final String defaultName;

        private TabTarget(String channelId, String defaultName) {
            this.channelId = channelId;
            this.defaultName = defaultName;
        }

        public static TabTarget create(String channelId, String defaultName) {
            return new TabTarget(channelId, defaultName);
        }
    }
}

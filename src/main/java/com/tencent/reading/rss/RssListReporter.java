/*
 * Sends list-related analytics events: refresh events go through a one-second throttle, and
 * element clicks are mapped to action types.
 */
package com.tencent.reading.rss;

import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.params.wrapper.ActionWrapper;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

public class RssListReporter {

    // Time of the last reported list refresh, used to report at most once per second.
    private static long lastRefreshTime;

    /**
     * Throttle check: with a refresh reported at 10000 ms, a call at 10600 is dropped and one at
     * 11000 is sent. Dropped calls do not move the timestamp, so the window always counts from the
     * last report that was sent.
     */
    public static void reportListRefresh(String refreshFrom, Channel channel) {
        if (System.currentTimeMillis() - lastRefreshTime < 1000) {
            // do not report.
            return;
        } else {
            lastRefreshTime = System.currentTimeMillis();
        }

        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        // If channel is null, the channel id and name are left out and the event carries only the
        // tab and refreshFrom values.
        if (channel != null) {
            prop.put("chlid", channel.getServerId());
            prop.put("chlname", channel.getChannelName());
        }
        prop.put("tab", NavigateManager.getCurrentTabType());
        prop.put("refreshFrom", refreshFrom);

        BossReporter.trackEventWithProps(Application.getInstance(), "boss_list_refresh", prop);
    }

    public static void reportElementClick(String from, String target, ElementInfoWrapper elementInfo) {
        // Each known "from" string maps to one BossCommonParams action; any other value, null
        // included, leaves action null, and then nothing is sent.
        ActionWrapper action = null;
        if ("pull_down".equals(from)) {
            action = BossCommonParams.pullDownAction();
        } else if ("refresh_footer".equals(from)) {
            action = BossCommonParams.refreshFooterAction();
        } else if ("channel_click".equals(from)) {
            action = BossCommonParams.channelClickAction();
        } else if ("tab_click".equals(from)) {
            action = BossCommonParams.tabClickAction();
        } else if ("divider_click".equals(from)) {
            action = BossCommonParams.dividerClickAction();
        }

        if (action != null) {
            ElementAreaReport.create().setAction(action).setArea(target).setElement(elementInfo).send();
        }
    }
}

/*
 * Renders a live item about to start: the title shows the play-soon label in red, and a reserved
 * item also gets the reserved status and background. Compared with the playing state the pairs are
 * swapped, so the price icon is the primary pair and the secondary is empty; times arrive in
 * seconds and are shown as a countdown.
 */
package com.tencent.reading.rss.channels.live;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.live.model.LiveVideoInfo;
import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.reading.ui.iconfont.IconFontView;
import com.tencent.readingplus.R;

class ReservedLiveState extends LiveStateBase {
    @Override
    public int getStateType() {
        // State type 0, shared with UpcomingLiveState.
        return 0;
    }

    @Override
    public Pair getPrimaryPair(Object[] obj) {
        return getReservedPair((String[]) obj);
    }

    @Override
    public Pair getSecondaryPair(Object[] obj) {
        return getPlayingPair((String[]) obj);
    }

    @Override
    public String getOnlineText(LiveVideoInfo info) {
        return null;
    }

    public Pair<Integer, Integer> getReservedPair(String... arr) {
        // Computed as if reserved, so a priced item shows icon_rmb in red regardless of its real
        // reservation.
        return super.getTextAndColor(true, arr);
    }

    public Pair<Integer, Integer> getPlayingPair(String... arr) {
        return null;
    }

    @Override
    public CharSequence getDisplayText(Object[] arr) {
        return getSummaryText((String[]) arr);
    }

    public CharSequence getSummaryText(String... arr) {
        return joinParts(arr);
    }

    @Override
    public String formatTime(long time) {
        // Input is in seconds and becomes milliseconds for RssItemUtils.formatLiveCountdown; 90
        // becomes 90000.
        return RssItemUtils.formatLiveCountdown(time * 1000);
    }

    @Override
    public void renderState(Boolean aBoolean, TextView title, TextView subtitle, IconFontView icon, TextView status,
                            View bg) {
        super.renderState(aBoolean, title, subtitle, icon, status, bg);

        title.setVisibility(View.VISIBLE);

        title.setText(getStateText(aBoolean));
        title.setTextColor(getActiveColor());

        // Unreserved items show only the title; status and background keep the hidden state set by
        // the base call.
        if (!aBoolean) {
            return;
        }

        status.setVisibility(View.VISIBLE);

        status.setText("已预约");
        status.setTextColor(Color.parseColor("#ff9933"));

        bg.setVisibility(View.VISIBLE);
        bg.setBackgroundResource(getBackgroundRes(aBoolean));
    }

    public int getStateText(Boolean... arr) {
        return R.string.rss_item_live_state_play_soon;
    }

    public int getActiveColor() {
        return Color.parseColor("#ea2e2b");
    }
}

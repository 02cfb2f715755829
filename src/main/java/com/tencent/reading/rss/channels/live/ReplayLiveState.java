/*
 * Renders a live item shown as a replay: only the title is visible, with the replay label in grey,
 * and the reservation flag changes nothing on screen. It returns no price pairs and no formatted
 * time, while its online text and summary match the playing state.
 */
package com.tencent.reading.rss.channels.live;

import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.live.model.LiveVideoInfo;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.iconfont.IconFontView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

class ReplayLiveState extends LiveStateBase {
    @Override
    public int getStateType() {
        // Shares state type 1 with PlayingLiveState.
        return 1;
    }

    @Override
    public Pair getPrimaryPair(Object[] obj) {
        return getPlayingPair((String[]) obj);
    }

    @Override
    public Pair getSecondaryPair(Object[] obj) {
        return getReservedPair((String[]) obj);
    }

    @Override
    public String getOnlineText(LiveVideoInfo info) {
        return StringUtils.formatCount(info.getOnline_total()) + Application.getInstance().getString(R.string.rss_item_live_usercount_playing);
    }

    public Pair<Integer, Integer> getReservedPair(String... arr) {
        return null;
    }

    public Pair<Integer, Integer> getPlayingPair(String... arr) {
        // With both pairs null, no price icon is produced whatever the input.
        return null;
    }

    @Override
    public CharSequence getDisplayText(Object[] obj) {
        return getSummaryText((String[]) obj);
    }

    public CharSequence getSummaryText(String... arr) {
        return joinParts(arr);
    }

    @Override
    public String formatTime(long time) {
        return null;
    }

    @Override
    public void renderState(Boolean aBoolean, TextView title, TextView subtitle, IconFontView icon, TextView status,
                            View bg) {
        // After the base call hides everything, only the title is shown again; status and
        // background stay hidden even for reserved items.
        super.renderState(aBoolean, title, subtitle, icon, status, bg);

        title.setVisibility(View.VISIBLE);

        title.setText(getStateText(aBoolean));
        title.setTextColor(getActiveColor());
    }

    public int getStateText(Boolean... arr) {
        return R.string.rss_item_live_state_replay;
    }

    public int getActiveColor() {
        return Color.parseColor("#888896");
    }
}

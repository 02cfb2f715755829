/*
 * Renders a live item that is currently playing: the title shows the playing label in red, and a
 * reserved item also gets the reserved status and background. The price icon comes from the
 * primary pair, always computed as if reserved, while the secondary pair is empty and no time is
 * formatted.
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

class PlayingLiveState extends LiveStateBase {
    @Override
    public int getStateType() {
        return 1;
    }

    @Override
    public Pair getPrimaryPair(Object[] obj) {
        // The cast needs a real String[]; an array of another component type fails with
        // ClassCastException.
        return getPlayingPair((String[]) obj);
    }

    @Override
    public Pair getSecondaryPair(Object[] obj) {
        return getReservedPair((String[]) obj);
    }

    @Override
    public String getOnlineText(LiveVideoInfo info) {
        // Online count formatted by StringUtils.formatCount, followed by the localized playing
        // suffix.
        return StringUtils.formatCount(info.getOnline_total()) + Application.getInstance().getString(R.string.rss_item_live_usercount_playing);
    }

    public Pair<Integer, Integer> getReservedPair(String... arr) {
        return null;
    }

    public Pair<Integer, Integer> getPlayingPair(String... arr) {
        // Passing true means an item with the price flag but not the paid flag shows icon_rmb in
        // red whatever its real reservation.
        return super.getTextAndColor(true, arr);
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
        return null;
    }

    @Override
    public void renderState(Boolean aBoolean, TextView title, TextView subtitle, IconFontView icon, TextView status,
                            View bg) {
        super.renderState(aBoolean, title, subtitle, icon, status, bg);

        title.setVisibility(View.VISIBLE);

        title.setText(getStateText(aBoolean));
        title.setTextColor(getActiveColor());

        // Unreserved items show only the title, since the base call hid everything else.
        if (!aBoolean) {
            return;
        }

        status.setVisibility(View.VISIBLE);

        status.setText("已预约");
        status.setTextColor(Color.parseColor("#ff9933"));

        bg.setVisibility(View.VISIBLE);
        // aBoolean is true here, so getBackgroundRes picks rss_item_live_bg_type.
        bg.setBackgroundResource(getBackgroundRes(aBoolean));
    }

    public int getStateText(Boolean... arr) {
        return R.string.rss_item_live_state_playing;
    }

    public int getActiveColor() {
        return Color.parseColor("#ea2e2b");
    }
}

/*
 * Renders a live item scheduled for later: the title stays hidden and the status shows a reserved
 * or normal label over a background, with text colour and background both chosen by the
 * reservation flag. The price icon comes only from the secondary pair, computed with isReserved
 * fixed to false, so it is red only when the force-red item is set. The display text is always
 * empty and times are shown as dates.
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

class UpcomingLiveState extends LiveStateBase {
    @Override
    public int getStateType() {
        return 0;
    }

    @Override
    public Pair getPrimaryPair(Object[] obj) {
        return getReservedPair((String[]) obj);
    }

    @Override
    public String getOnlineText(LiveVideoInfo info) {
        return null;
    }

    @Override
    public Pair<Integer, Integer> getSecondaryPair(Object[] strings) {
        return super.getTextAndColor(false, (String[]) strings);
    }

    public Pair<Integer, Integer> getReservedPair(String... strings) {
        return null;
    }

    @Override
    public CharSequence getDisplayText(Object[] obj) {
        return getEmptyText((String[]) obj);
    }

    @Override
    public String formatTime(long time) {
        // Seconds become milliseconds before formatDate; 60 becomes 60000.
        return formatDate(time * 1000, R.string.rss_item_live_time_date_format);
    }

    @Override
    public void renderState(Boolean isReserved, TextView title, TextView subtitle, IconFontView icon, TextView status,
                            View bg) {
        super.renderState(isReserved, title, subtitle, icon, status, bg);

        // Status and background are shown for reserved and unreserved items alike, while the title
        // is left hidden.
        status.setVisibility(View.VISIBLE);

        status.setText(getStateText(isReserved));
        status.setTextColor(getTextColor(isReserved));

        bg.setVisibility(View.VISIBLE);
        bg.setBackgroundResource(getBackgroundRes(isReserved));
    }

    public int getStateText(Boolean... obj) {
        return RssItemUtils.getFirstFlag(obj) ? R.string.rss_item_live_state_eve_reserved
                : R.string.rss_item_live_state_eve_normal;
    }

    public int getTextColor(Boolean... obj) {
        // Reserved items get red text on the plain background, others white text on the red
        // background, since getBackgroundRes uses the same flag.
        return Color.parseColor(RssItemUtils.getFirstFlag(obj) ? "#ea2e2b" : "#ffffff");
    }

    public CharSequence getEmptyText(String... arr) {
        return "";
    }
}

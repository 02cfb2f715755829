/*
 * Channel bar for a media pager, reusing VideoChannelBar. Channels are supplied as plain name
 * strings instead of being loaded by initChannelList. Clicks are passed to the click listener
 * either as a reselect or as a selected position, and the normal and selected text colors can be
 * set from color strings.
 */
package com.tencent.reading.mediacenter.manager.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.utils.color.ColorUtils;
import com.tencent.reading.videotab.VideoChannelBar;

import java.util.ArrayList;
import java.util.List;

public class MyMediaPagerChannelBar extends VideoChannelBar {

    public MyMediaPagerChannelBar(Context context) {
        super(context);
    }

    public MyMediaPagerChannelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null or empty list leaves the current channels unchanged; otherwise each name is wrapped
     * in a fresh Channel and the whole list is replaced.
     */
    public void setChannelNames(List<String> channelNames) {
        if (channelNames != null && channelNames.size() > 0) {
            ArrayList<Channel> list = new ArrayList<>();
            for (String channelName : channelNames) {
                Channel channel = new Channel();
                channel.setChannelName(channelName);
                list.add(channel);
            }
            channels = list;
        }
    }

    @Override
    protected void initChannelList() {
        return;
    }

    @Override
    public void onClick(View view) {

        // Redraws first, then ignores clicks while video playback is paused by the user.
        invalidate();
        if (GlobalVideoPlayManager.isPausedByUser()) {
            return;
        }
        // Tapping the selected channel reports a reselect; any other view must carry its position
        // as an Integer tag.
        if (selectedView.equals(view)) {
            if (clickListener != null) {
                clickListener.onSelectedClick();
            }
            return;
        }
        int position = ((Integer) view.getTag()).intValue();
        if (clickListener != null) {
            clickListener.onChannelSelected(position);
        }

    }

    public void setTextColor(String normalTextColor, String selectedTextColor) {
        // A color string that is not valid leaves the previous color in place; valid ones are
        // parsed into the day and selected text colors.
        if (ColorUtils.isValidColor(normalTextColor)) {
            this.textColorDay = Color.parseColor(normalTextColor);
        }
        if (ColorUtils.isValidColor(selectedTextColor)) {
            this.textColorSelected = Color.parseColor(selectedTextColor);
        }
    }

}

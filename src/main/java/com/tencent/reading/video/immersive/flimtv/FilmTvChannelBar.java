/*
 * Channel bar for the film/TV area that does not load its own channels: initChannelList does
 * nothing, so the list must be supplied through setChannelList. It draws no shadows and reports
 * its tab as "filmTv". It installs a style whose updateColors sets a gray unselected text color
 * and takes the selected color from resources.
 */
package com.tencent.reading.video.immersive.flimtv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.titlebar.ChannelBarBase;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 影视TV专区频道条
 *
 */
public class FilmTvChannelBar extends ChannelBarBase {

    public FilmTvChannelBar(Context context) {
        this(context, null);
    }

    public FilmTvChannelBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilmTvChannelBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public List<Channel> getChannelList() {
        return channels;
    }

    public void setChannelList(List<Channel> channelList){
        // A null list is replaced with an empty one, so after this call getChannelList returns a
        // non-null list to callers such as the main fragment's page helper.
        this.channels = channelList == null ? new ArrayList<>() : channelList;
    }

    @Override
    protected void drawShadows(Canvas canvas) {

    }

    @Override
    public String getMyTab() {
        return "filmTv";
    }

    @Override
    protected void createStyle() {
        style = new ThemeColors();
    }

    @Override
    protected void updateIndicatorColors() {
        style.updateColors();
    }

    @Override
    protected void initChannelList() {
        // no op
    }

    /**
     * 影视TV主题
     */
    class ThemeColors extends DefaultStyle {

        ThemeColors(){
            super();
        }

        @Override
        public void updateColors() {
            // Writes the bar's own text color fields rather than fields on the style object;
            // updateIndicatorColors reaches this through style.updateColors.
            FilmTvChannelBar.this.textColorDay = Color.parseColor("#9B9B9B");
            FilmTvChannelBar.this.textColorSelected = FilmTvChannelBar.this.getResources().getColor(R.color.channel_bar_text_color_selected);
        }
    }
}

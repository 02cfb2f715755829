/*
 * Supplies a fixed two-entry channel list to the base channel bar: read history, then push
 * history. Names come from string resources and server ids from the two presenters' constants, and
 * this order lines up with the pages ArticleHistoryActivity builds.
 */
package com.tencent.reading.articlehistory;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.articlehistory.pushhistory.presenter.PushHistoryPresenter;
import com.tencent.reading.articlehistory.readhistory.presenter.ReadHistoryPresenter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.titlebar.ChannelBarBase;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryChannelBar extends ChannelBarBase {

    public HistoryChannelBar(Context context) {
        super(context);
    }

    public HistoryChannelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryChannelBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateIndicatorImage() {
        if (this.channels == null) {
            this.channels = new ArrayList<>();
        }
        // Clearing first stops repeated rebuilds from appending duplicates, so after this method
        // the list holds exactly these two channels.
        this.channels.clear();
        Channel readChannel = new Channel();
        readChannel.setChannelName(getResources().getString(R.string.history_channel_read));
        readChannel.setServerId(ReadHistoryPresenter.KEY_PREFIX);
        this.channels.add(readChannel);
        Channel pushChannel = new Channel();
        pushChannel.setChannelName(getResources().getString(R.string.history_channel_push));
        pushChannel.setServerId(PushHistoryPresenter.PUSH_CHANNEL_ID);
        this.channels.add(pushChannel);
    }

    @Override
    public List<Channel> getChannelList() {
        // Builds the list lazily when it has not been created yet.
        if (this.channels == null) {
            updateIndicatorImage();
        }
        return this.channels;
    }

    @Override
    protected void initChannelList() {
        updateIndicatorImage();
    }

    @Override
    public String getMyTab() {
        return null;
    }
}

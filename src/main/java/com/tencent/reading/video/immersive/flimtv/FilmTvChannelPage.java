package com.tencent.reading.video.immersive.flimtv;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.video.immersive.flimtv.list.FilmTvListFragment;
import com.tencent.reading.video.immersive.flimtv.list.FilmTvListPresenter;
import com.tencent.thinker.basecomponent.base.pager.PageItem;

/**
 * One category page of the film/TV pager: the card list of the channel, fed by the channel's list
 * model of the page's data.
 */
public class FilmTvChannelPage implements PageItem<Channel, Fragment> {

    private final Channel channel;
    private final FilmTvListFragment fragment;

    public FilmTvChannelPage(Context context, FilmTvDataModel dataModel, Channel channel) {
        this.channel = channel;
        this.fragment = new FilmTvListFragment();
        Bundle args = new Bundle();
        args.putString("channelid", channel.getServerId());
        fragment.setArguments(args);
        // The list fragment takes its presenter from outside.
        fragment.setPresenter(new FilmTvListPresenter(context, fragment, dataModel.getOrCreateListModel(channel.getServerId())));
    }

    @Override
    public Channel getData() {
        return channel;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }
}

/*
 * Hosts the media center's weibo list as a MediaListFragment. The page info comes in through the
 * fragment arguments, and the channel that loads and shows the entries is built in createChannel.
 */
package com.tencent.reading.mediacenter.manager.weibo;

import android.os.Bundle;

import com.tencent.reading.mediacenter.bixin.MediaPageInfo;
import com.tencent.reading.mediacenter.manager.article.MediaListFragment;
import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.rss.channels.source.CatListChannel;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class MediaWeiboListFragment extends MediaListFragment {
    /**
     * A null card is rejected at once with NullPointerException instead of failing later when the
     * arguments are read.
     */
    public static MediaWeiboListFragment newInstance(MediaPageInfo card) {
        if (card == null) {
            throw new NullPointerException("card can not be null");
        }

        MediaWeiboListFragment fragment = new MediaWeiboListFragment();
        Bundle args = fragment.getArguments();
        // A newly built fragment has no arguments yet, so a fresh Bundle is made.
        if (args == null) {
            args = new Bundle();
        }
        args.putParcelable("key_media_page_info", card);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseMediaChannel createChannel() {
        // Wraps the media item in a CatListChannel with the weibo key prefix and the weibo type
        // name. WeiboChannelProvider then supplies its data source and presenter.
        CatListChannel catListChannel = new CatListChannel(getContext(), getMediaItem(), "media_center_weibo_", "media_or_person_weibo");
        WeiboChannelProvider channel = new WeiboChannelProvider(catListChannel);
        channel.tag2 = "MediaCenterManager_Weblog";
        // The tab title is read from the we_blog string resource.
        channel.title = Application.getInstance().getResources().getString(R.string.we_blog);
        return channel;
    }

}

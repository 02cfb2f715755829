/*
 * Shows a video list for a media page as a page fragment. newInstance stores the MediaPageInfo in
 * the arguments, and createChannel builds a VideoListProvider over a CatListChannel. It gives that
 * provider a listener whose only active callback returns this fragment. The remaining callbacks
 * are empty, so title, subtitle, editing and tip requests from the content view have no effect.
 */
package com.tencent.reading.mediacenter.manager.video;

import android.os.Bundle;

import com.tencent.reading.mediacenter.bixin.MediaPageInfo;
import com.tencent.reading.mediacenter.manager.article.MediaListFragment;
import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.module.home.core.PageFragment;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.rss.channels.source.CatListChannel;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class MediaVideoListFragment extends MediaListFragment {
    /**
     * Handed to the provider, which passes it to openChannel in place of the listener the caller
     * supplies. getDataSource returns null, so no view recycler is offered.
     */
    private RssContentView.RssContentListener contentListener = new RssContentView.RssContentListener() {
        @Override
        public void setTitle(String str) {
        }

        @Override
        public void setSubtitle(String str) {
        }

        @Override
        public void setEditable(boolean z) {
        }

        @Override
        public ViewRecycler getDataSource() {
            return null;
        }

        @Override
        public PageFragment getPageFragment() {
            return MediaVideoListFragment.this;
        }

        @Override
        public void showTip(String str) {
        }
    };

    public static MediaVideoListFragment newInstance(MediaPageInfo info) {
        // Fails fast, so this factory never yields a fragment without page info.
        if (info == null) {
            throw new NullPointerException("card can not be null");
        }
        MediaVideoListFragment fragment = new MediaVideoListFragment();
        // A newly constructed fragment has no arguments yet, so a fresh Bundle is used. Reusing an
        // existing one would keep any keys already in it.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable("key_media_page_info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseMediaChannel createChannel() {
        CatListChannel channel = new CatListChannel(getContext(), getMediaItem(), "vip_plus_", "media_video");
        VideoListProvider provider = new VideoListProvider(channel);
        provider.setContentListener(this.contentListener);
        // tag2 and title label the provider. The title is resolved from string resources when the
        // channel is built, so it follows the locale at that moment.
        provider.tag2 = "MediaCenterManager_Video";
        provider.title = Application.getInstance().getResources().getString(R.string.media_center_pager_type_video);
        return provider;
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide(boolean isScroll) {
        super.onHide(isScroll);
    }
}

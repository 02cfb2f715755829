/*
 * Shows a media page's expert videos in a recycler content view. newInstance stores the page info
 * in the fragment's arguments. setupContent builds the channel and the content view and opens the
 * channel, then reports the initial load as finished. Showing the page sends an exposure report
 * unless the device is low-end. A callback with no-op setters stands in for the content view's
 * title, subtitle, tip and edit hooks.
 */
package com.tencent.reading.mediacenter.expertvideo;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.tencent.reading.mediacenter.MediaCenterReport;
import com.tencent.reading.mediacenter.bixin.MediaPageInfo;
import com.tencent.reading.mediacenter.manager.article.MediaListFragment;
import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.module.home.core.PageFragment;
import com.tencent.reading.rss.RecyclerRssContentView;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.rss.channels.source.CatListChannel;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class MediaExpertVideoListFragment extends MediaListFragment {
    /**
     * Only getPageFragment gives a real value; it returns no data source and ignores the title,
     * subtitle, tip and edit calls.
     */
    private RssContentView.RssContentListener contentViewCallback = new RssContentView.RssContentListener() {
        @Override
        public ViewRecycler getDataSource() {
            return null;
        }

        @Override
        public PageFragment getPageFragment() {
            return MediaExpertVideoListFragment.this;
        }

        @Override
        public void setEditable(boolean isEditable) {
        }

        @Override
        public void setSubtitle(String sub) {
        }

        @Override
        public void setTitle(String title) {
        }

        @Override
        public void showTip(String tip) {
        }
    };

    public static MediaExpertVideoListFragment newInstance(MediaPageInfo pageInfo) {
        if (pageInfo == null) {
            // A null page info fails at once instead of producing a fragment without its page key.
            throw new NullPointerException("card can not be null");
        }
        MediaExpertVideoListFragment fragment = new MediaExpertVideoListFragment();
        Bundle bundle = fragment.getArguments();
        // A new fragment has no arguments yet, so a new bundle is created here.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable("key_media_page_info", pageInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupContent() {
        // The channel must exist before getChannel hands it to the container below.
        this.mediaChannel = createChannel();
        ExpertVideoContentHolder<RecyclerRssContentView> container = new ExpertVideoContentHolder<RecyclerRssContentView>();
        container.setChannel(getChannel());
        // The view is inflated without attaching and then added to root once, so it is not added
        // twice.
        this.contentView = (RecyclerRssContentView) LayoutInflater.from(getActivity()).inflate(R.layout.rss_recycler_content_view_layout, this.root, false);
        container.setContentView((RecyclerRssContentView) this.contentView);
        this.root.addView(this.contentView);
        // Opens the channel with the container and the callback above, using the activity's
        // current intent.
        this.mediaChannel.openChannel(getActivity().getIntent(), container, null, this.contentViewCallback, null, true, null);
        // Reports the first load as finished straight away, with the source tagged refresh_init.
        this.mediaChannel.onLoadFinished(true, 0, "", "refresh_init");
    }

    @Override
    protected BaseMediaChannel createChannel() {
        // Creates the channel for this page's media item, with the two string keys passed as they
        // stand.
        CatListChannel catListChannel = new CatListChannel(getContext(), getMediaItem(), "media_talent_video_", "sence_media_center_talent_video_list");
        ExpertVideoManager manager = new ExpertVideoManager(catListChannel);
        manager.tag2 = "MediaCenterManager_ExpertVideo";
        manager.title = Application.getInstance().getResources().getString(R.string.media_center_pager_type_expert_video);
        return manager;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Gives null until setupContent has created the content view.
        if (this.contentView != null && (this.contentView instanceof RecyclerRssContentView)) {
            return ((RecyclerRssContentView) this.contentView).getRecyclerView();
        }
        return null;
    }

    @Override
    public void onShow() {
        super.onShow();
        reportExposure();
    }

    private void reportExposure() {
        // On low-end devices no exposure report is sent.
        boolean isLow = DisplayUtils.isLowEndDevice();
        if (isLow) {
            return;
        }
        // When there is no page info, the report's from value is an empty string.
        MediaCenterReport.create(getContext()).setEvent("media_expert_video_list_exposure").setFrom(this.pageInfo != null ? this.pageInfo.getStartFrom() : "").build().report();
    }

    @Override
    public void onHide(boolean isTriggerRealHide) {
        super.onHide(isTriggerRealHide);
    }

    @Override
    public int getListType() {
        return 1;
    }

    @Override
    public PullRefreshListView getListView() {
        // This page uses a RecyclerView, so there is no PullRefreshListView to return.
        return null;
    }
}

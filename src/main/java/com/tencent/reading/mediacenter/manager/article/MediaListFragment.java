package com.tencent.reading.mediacenter.manager.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.mediacenter.bixin.MediaPageInfo;
import com.tencent.reading.mediacenter.list.MediaListPage;
import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.home.core.PageFragment;
import com.tencent.reading.rss.RecyclerRssContentView;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.readingplus.R;

/**
 * A tab of a media page that lists one kind of the media's content (articles, videos, answers,
 * ...). The page info comes in the arguments under KEY_MEDIA_PAGE_INFO; subclasses give the
 * channel that loads the list.
 */
public abstract class MediaListFragment extends PageFragment implements MediaListPage {

    public static final String KEY_MEDIA_PAGE_INFO = "key_media_page_info";

    protected MediaPageInfo pageInfo;
    protected BaseMediaChannel mediaChannel;
    protected RssContentView contentView;
    protected FrameLayout root;

    /**
     * The list's callbacks: the page fragment is this one; there is no view recycler, and title,
     * subtitle, edit and tip calls are ignored.
     */
    private final RssContentView.RssContentListener contentListener = new RssContentView.RssContentListener() {
        @Override
        public ViewRecycler getDataSource() {
            return null;
        }

        @Override
        public PageFragment getPageFragment() {
            return MediaListFragment.this;
        }

        @Override
        public void setTitle(String title) {
        }

        @Override
        public void setSubtitle(String subtitle) {
        }

        @Override
        public void setEditable(boolean editable) {
        }

        @Override
        public void showTip(String tip) {
        }
    };

    /**
     * The channel that loads and shows this tab's list.
     */
    protected abstract BaseMediaChannel createChannel();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            pageInfo = getArguments().getParcelable(KEY_MEDIA_PAGE_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        root = new FrameLayout(inflater.getContext());
        setupContent();
        return root;
    }

    /**
     * The media the page is about.
     */
    protected RssCatListItem getMediaItem() {
        return pageInfo == null ? null : pageInfo.card;
    }

    /**
     * The channel the list is shown as, named after the tab.
     */
    public Channel getChannel() {
        Channel channel = new Channel();
        if (mediaChannel != null) {
            channel.setServerId(mediaChannel.tag2);
            channel.setChannelName(mediaChannel.title);
        }
        return channel;
    }

    /**
     * Creates the channel and opens it in a list content view.
     */
    protected void setupContent() {
        mediaChannel = createChannel();
        if (mediaChannel == null || getActivity() == null) {
            return;
        }
        contentView = (RssContentView) LayoutInflater.from(getActivity())
                .inflate(R.layout.rss_content_view_layout, root, false);
        ContentHolder<RssContentView> holder = new ContentHolder<RssContentView>();
        holder.setChannel(getChannel());
        holder.setContentView(contentView);
        root.addView(contentView);
        mediaChannel.openChannel(getActivity().getIntent(), holder, null, contentListener, null, true, null);
    }

    public RecyclerView getRecyclerView() {
        if (contentView instanceof RecyclerRssContentView) {
            return ((RecyclerRssContentView) contentView).getRecyclerView();
        }
        return null;
    }

    /**
     * 0 for lists shown in a PullRefreshListView, 1 for recycler lists.
     */
    public int getListType() {
        return contentView instanceof RecyclerRssContentView ? 1 : 0;
    }

    public PullRefreshListView getListView() {
        if (contentView == null || contentView instanceof RecyclerRssContentView
                || contentView.getmListRootLayout() == null) {
            return null;
        }
        return contentView.getmListRootLayout().getPullToRefreshListView();
    }

    /**
     * Content lists have no sticky fans bar.
     */
    public boolean showStickBar() {
        return false;
    }

    @Override
    protected void getIntentData(Intent intent) {
    }

    @Override
    public void refresh(String reason) {
        if (getRecyclerView() != null) {
            getRecyclerView().scrollToPosition(0);
        } else if (getListView() != null) {
            getListView().setSelection(0);
        }
    }
}

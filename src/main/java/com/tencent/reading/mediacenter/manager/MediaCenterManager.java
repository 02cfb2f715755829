/*
 * Keeps an ordered list of media channels, one per pager page, and passes lifecycle, refresh and
 * touch calls on to every channel in that order. bindCoverView opens each channel through
 * MediaCenterFactory.loadChannel and gives the shared cover view to comment channels. The getters
 * build lists in channel order, so page views, channel names and page indexes for getChannelType
 * line up. Some lookups pick out channels of one concrete kind with instanceof, such as comment or
 * QA channels, and skip the rest.
 */
package com.tencent.reading.mediacenter.manager;

import android.content.Context;
import android.view.MotionEvent;

import com.tencent.reading.mediacenter.manager.article.ArticleMediaChannel;
import com.tencent.reading.mediacenter.manager.comment.CommentListController;
import com.tencent.reading.mediacenter.manager.common.BaseMediaChannel;
import com.tencent.reading.mediacenter.manager.common.BaseMediaCoverFormatter;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.mediacenter.manager.qa.MediaQAPresenter;
import com.tencent.reading.mediacenter.manager.video.VideoListProvider;
import com.tencent.reading.mediacenter.manager.view.BasePersonCenterCoverView;
import com.tencent.reading.mediacenter.manager.weibo.WeiboChannelProvider;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.user.adapter.RecordAdapter;
import com.tencent.reading.user.adapter.UserAdapter;

import java.util.ArrayList;
import java.util.List;

public class MediaCenterManager {
    /**
     * List order is page order: getPageViews and getChannelNames follow it, and getChannelType
     * indexes it by page number.
     */
    protected List<BaseMediaChannel> channels = new ArrayList<BaseMediaChannel>();
    protected Context mContext;
    private BasePersonCenterCoverView coverView;

    public MediaCenterManager(Context context, BasePersonCenterCoverView coverView) {
        this.mContext = context;
        this.coverView = coverView;
    }

    /**
     * Copies the elements into the manager's own list, so later edits to the caller's list do not
     * reach the manager; a null argument makes addAll throw NullPointerException.
     */
    public void setChannels(List<BaseMediaChannel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
    }

    /**
     * coverHasInit is passed to loadChannel as its autoRefresh flag. Only comment channels receive
     * the cover view, and only after they have been loaded.
     */
    public void bindCoverView(boolean coverHasInit) {
        for (BaseMediaChannel channel:channels) {
            MediaCenterFactory.loadChannel(channel, mContext, coverHasInit);
            if (channel instanceof CommentListController) {
                ((CommentListController) channel).setCoverView(coverView);
            }
        }
    }

    /**
     * For each channel, the formatter is reset if there is one, then onLoadMore runs, and then the
     * loading flag is set to hasInitCover.
     */
    public void refreshChannels(boolean hasInitCover) {
        for (BaseMediaChannel channel:channels) {
            if (channel.getFormatter()!=null) {
                channel.getFormatter().reset();
            }
            channel.onLoadMore();
            channel.setLoading(hasInitCover);
        }
    }

    public void onPause() {
        for (BaseMediaChannel channel:channels) {
            channel.onFirstScreen();
        }
    }

    public void onDestroy() {
        for (BaseMediaChannel channel:channels) {
            channel.onStart();
        }
    }

    /**
     * Adds one list view per comment channel, in channel order. Returns an empty list when there
     * are no comment channels.
     */
    public ArrayList<PullRefreshListView> getPullRefreshListViews() {
        ArrayList<PullRefreshListView> pullRefreshListViews = new ArrayList<>();
        for (BaseMediaChannel channel:channels) {
            if (channel instanceof CommentListController) {
                pullRefreshListViews.add(((CommentListController) channel).getListView());
            }
        }
        return pullRefreshListViews;
    }

    /**
     * Only the first comment channel in the list is used; returns null when there is none.
     */
    public UserAdapter getCommentUserInfo() {
        for (BaseMediaChannel channel:channels) {
            if (channel instanceof CommentListController) {
                return ((CommentListController) channel).getUserAdapter();
            }
        }
        return null;
    }

    /**
     * Only the first QA channel in the list is used; returns null when there is none.
     */
    public RecordAdapter getQaUserInfo() {
        for (BaseMediaChannel channel:channels) {
            if (channel instanceof MediaQAPresenter) {
                return ((MediaQAPresenter) channel).getRecordAdapter();
            }
        }
        return null;
    }

    /**
     * The content view of every channel, in channel order: the pages of the media pager.
     */
    public ArrayList<RssContentView> getPageViews() {
        ArrayList<RssContentView> pageViews = new ArrayList<>();
        for (BaseMediaChannel channel : channels) {
            pageViews.add(channel.getContentView());
        }
        return pageViews;
    }

    /**
     * Uses each comment channel's second content view rather than getContentView, so these views
     * are not the ones returned by getPageViews.
     */
    public ArrayList<RssContentView> getCommentContentViews() {
        ArrayList<RssContentView> contentViews = new ArrayList<>();
        for (BaseMediaChannel channel:channels) {
            if (channel instanceof CommentListController) {
                contentViews.add(((CommentListController) channel).getContentView2());
            }
        }
        return contentViews;
    }

    /**
     * Titles are the ones set by MediaCenterFactory.createChannel, or "" for a channel whose title
     * was never set. They are in the same order as getPageViews, so tab labels match the pages.
     */
    public ArrayList<String> getChannelNames() {
        ArrayList<String> channelNames = new ArrayList<>();
        for (BaseMediaChannel channel:channels) {
            channelNames.add(channel.title);
        }
        return channelNames;
    }

    /**
     * Every channel receives every event, whichever page is showing.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        for (BaseMediaChannel channel:channels) {
            channel.dispatchTouchEvent(ev);
        }
    }

    /**
     * page must be between 0 and size minus 1, or ArrayList.get throws. The first matching
     * instanceof check wins. For example, a VideoListProvider at page 1 gives "video", and a
     * channel of any other kind gives "".
     */
    public String getChannelType(int page) {
        if (channels!=null) {
            BaseMediaChannel mediaChannel = channels.get(page);
            if (mediaChannel==null) {
                return "";
            }
            if (mediaChannel instanceof ArticleMediaChannel) {
                return "article";
            } else if (mediaChannel instanceof VideoListProvider) {
                return "video";
            } else if (mediaChannel instanceof MediaQAPresenter) {
                return "qa";
            } else if (mediaChannel instanceof WeiboChannelProvider) {
                return "weibo";
            } else if (mediaChannel instanceof CommentListController) {
                return "comment";
            }
        }
        return "";
    }

    /**
     * Only formatters that extend BaseMediaCoverFormatter are told to stop their player; others
     * are left alone.
     */
    public void stopPlayers() {
        for (BaseMediaChannel channel:channels) {
            if (channel.getFormatter() instanceof BaseMediaCoverFormatter) {
                ((BaseMediaCoverFormatter) channel.getFormatter()).stopPlayer();
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change what the manager
     * iterates.
     */
    public List<BaseMediaChannel> getChannels() {
        return channels;
    }
}

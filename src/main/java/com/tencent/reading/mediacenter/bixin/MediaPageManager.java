/*
 * Process-wide singleton that decides which tabs the media detail pager shows. init builds the tab
 * list from the counts on pageInfo.card in a fixed order, then derives the channel and title lists
 * from it. PageAdapter reads getPageTypes to make one fragment per tab, so init must run before
 * the adapter is built. Lookups by tag or index fall back to 0 or null instead of throwing.
 */
package com.tencent.reading.mediacenter.bixin;

import android.text.TextUtils;

import com.tencent.reading.bixin.channel.ChannelProvider;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaPageManager {
    /**
     * All three lists are replaced together on each init and stay aligned by index.
     */
    ArrayList<MediaPageItem> pageTypes = new ArrayList<>();
    ArrayList<Channel> channels = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();

    private final static MediaPageManager instance = new MediaPageManager();

    private MediaPageManager() {
    }

    public static MediaPageManager getInstance() {
        return instance;
    }

    public void init(MediaPageInfo pageInfo) {

        pageTypes = createPageTypes(pageInfo);
        channels = toChannels(pageTypes);
        titles = toTitles(pageTypes);
    }

    private ArrayList<MediaPageItem> createPageTypes(MediaPageInfo pageInfo) {
        ArrayList<MediaPageItem> pageItems = new ArrayList<>();
        // A null info or card yields no tabs, so hasPages returns false.
        if (pageInfo == null) {
            return pageItems;
        }

        RssCatListItem card = pageInfo.card;
        if (card == null) {
            return pageItems;
        }
        // A tab is added only for a positive count; e.g. articleCount 3, videoCount 0, qaCount 1
        // gives [Article, Qa] in that order.
        if (card.articleCount > 0) {
            pageItems.add(new ArticlePageType(pageInfo));
        }
        if (card.videoCount > 0) {
            pageItems.add(new VideoPageType(pageInfo));
        }
        if (card.starCount > 0) {
            pageItems.add(new ExpertVideoPageType(pageInfo));
        }
        if (card.qaCount > 0) {
            pageItems.add(new QaPageType(pageInfo));
        }
        if (card.weiboCount > 0) {
            pageItems.add(new WeiboPageType(pageInfo));
        }
        if (card.rankCount > 0) {
            pageItems.add(new FansListPageType(pageInfo));
        }
        return pageItems;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public ArrayList<MediaPageItem> getPageTypes() {
        if (pageTypes == null) {
            pageTypes = new ArrayList<>();
        }
        return pageTypes;
    }

    /**
     * Compares against getTag. Empty or unknown input returns 0, the first tab, so it is
     * indistinguishable from a match there. With [Article, Qa], "MediaCenterManager_QA" returns 1.
     */
    public int indexOfType(String type) {
        if (TextUtils.isEmpty(type)) return 0;
        List<MediaPageItem> types = getPageTypes();
        for (int i = 0; i < types.size(); i++) {
            if (type.equals(types.get(i).getTag())) {
                return i;
            }
        }
        return 0;
    }

    public MediaPageItem getPageType(int index) {
        List<MediaPageItem> types = getPageTypes();
        // An out-of-range index gives null, not an exception.
        return CollectionUtils.isValidIndex(types, index) ? types.get(index) : null;
    }

    private ArrayList<Channel> toChannels(List<MediaPageItem> pageItems) {
        ArrayList<Channel> channels = new ArrayList<>();
        for (MediaPageItem item : pageItems) {
            channels.add(item.getChannel());
        }
        return channels;
    }

    private ArrayList<String> toTitles(List<MediaPageItem> pageItems) {
        ArrayList<String> titles = new ArrayList<>();
        for (MediaPageItem information : pageItems) {
            titles.add(information.getTitle());
        }
        return titles;
    }

    public boolean hasPages() {
        int size = CollectionUtils.size(getPageTypes());
        return size > 0;
    }
}

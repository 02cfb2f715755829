/*
 * Channel search variant of NewsSearchActivity. It supplies ChannelSearchGuideFragment as its
 * guide page, and for searches with searchAllNews set it opens the preview of a channel whose name
 * equals the keyword exactly instead of showing results.
 */
package com.tencent.reading.search.activity;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelDataManager;
import com.tencent.reading.rss.channels.channel.ChannelType;
import com.tencent.reading.ui.ChannelPreViewActivity;

import java.util.List;

/**
 * @see NewsSearchActivity
 */
public class ChannelSearchActivity extends NewsSearchActivity {

    @Override
    protected com.tencent.reading.search.fragment.SearchGuideFragment createGuideFragment() {
        return new com.tencent.reading.search.fragment.ChannelSearchGuideFragment();
    }

    @Override
    protected void showSearchResult(boolean shouldShowFlowers, boolean searchAllNews) {

        // Only channels of ChannelType.CHANNEL are checked, and the first exact, case-sensitive
        // match wins; with no match the base result page is shown as usual.
        if (searchAllNews) {
            List<Channel> channelList = ChannelDataManager.getInstance().getChannelsByType(ChannelType.CHANNEL);
            for (int i = 0, size = channelList.size(); i < size; i++) {
                Channel channel = channelList.get(i);
                if (channel.getChannelName().equals(keyword)) {
                    ChannelPreViewActivity.start(ChannelSearchActivity.this, channel.getServerId());
                    return;
                }
            }
        }
        super.showSearchResult(shouldShowFlowers, searchAllNews);
    }
}

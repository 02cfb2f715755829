/*
 * A channel tab bar whose channels and per-tab text colors are supplied by the caller instead of
 * loaded by the base bar. setChannelList stores both lists, and each tab's style colors are copied
 * into the base color fields whenever that tab becomes active.
 */
package com.tencent.reading.bixin;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.videotab.VideoChannelBar;

import java.util.ArrayList;
import java.util.List;

public class BixinTabChannelBar extends VideoChannelBar {
    private List<Channel> channels2;
    private List<ChannelTabStyle> channelExtras;

    public BixinTabChannelBar(Context context) {
        super(context);
    }

    public BixinTabChannelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChannelList(List<Channel> channelList, List<ChannelTabStyle> channelTabStyles) {
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        if (channelTabStyles == null) {
            channelTabStyles = new ArrayList<>();
        }
        // channels2 keeps the list so that initChannelList can copy it back into channels.
        channels2 = channels = channelList;
        channelExtras = channelTabStyles;
    }

    @Override
    protected void updateIndicatorColors() {
        resetItemState(currentIndex);
    }

    @Override
    public void setActive(int index, boolean scroll) {
        resetItemState(index);
        super.setActive(index, scroll);
    }

    private void resetItemState(int index) {
        // An index that has no style entry keeps the previous colors.
        if (CollectionUtils.isIndexValid(channelExtras, index)) {
            ChannelTabStyle tabItem = channelExtras.get(index);
            textColorDay = tabItem.textColor;
            textColorSelected = tabItem.selectedTextColor;
        }
    }

    @Override
    protected void initChannelList() {
        channels = channels2;
    }

    /**
     * Left empty, so this bar does not subscribe to navigate events.
     */
    @Override
    protected void subscribeNavigateEvents() {
    }

    @Override
    public String getMyTab() {
        return "heart";
    }

}

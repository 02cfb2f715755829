/*
 * A channel bar built from plain tab names rather than loaded channels. initChannelList is left
 * empty, so the inherited channels list comes only from setTabList. setTabList wraps each name in
 * a new Channel and replaces the whole list.
 */
package com.tencent.reading.search.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.videotab.VideoChannelBarBase;

import java.util.ArrayList;

public class SearchResultChannelBar extends VideoChannelBarBase {

	@Override
	protected void initChannelList() {
	}

	public SearchResultChannelBar(Context context) {
		super(context);
	}

	public SearchResultChannelBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabList(ArrayList<String> tabs){
		ArrayList<Channel> channelList = new ArrayList<Channel>();
		for (String tab : tabs) {
			Channel channel = new Channel();
			channel.setChannelName(tab);
			channelList.add(channel);
		}
		// The inherited list is replaced, not appended to, so each call discards the previous
		// tabs.
		channels = channelList;
	}

}

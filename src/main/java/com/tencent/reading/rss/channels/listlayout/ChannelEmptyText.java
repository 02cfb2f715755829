/*
 * Holds the channel no-data tip text, read once from the app string resources when the class
 * loads.
 */
package com.tencent.reading.rss.channels.listlayout;

import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 频道没数据时的提示文案
 */
public class ChannelEmptyText {

    public static final String noDataTips = Application.getInstance().getString(R.string.channel_no_data_tips);

}

/*
 * Loads the same channel no-data tip string resource as ChannelEmptyText, once, at class
 * initialization.
 */
package com.tencent.reading.rss.channels.listlayout;

import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 频道无数据时的提示文案
 */
public class ChannelNoDataText {

    public static final String noDataTips = Application.getInstance().getString(R.string.channel_no_data_tips);

}

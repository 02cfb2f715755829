package com.tencent.reading.rss.channels.style;

import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 列表为空时的提示文字。
 */
public class EmptyTips {

    public static final String DEFAULT_TEXT = Application.getInstance().getString(R.string.channel_no_data_tips);
}

package com.tencent.reading.rss.channels.weibostyle;

import android.content.res.Resources;

import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

/**
 * 微博样式卡片用到的尺寸；屏幕密度变了以后重新读。
 */
public class WeiboStyleManager {

    private static final WeiboStyleManager INSTANCE = new WeiboStyleManager();

    public static WeiboStyleManager getInstance() {
        return INSTANCE;
    }

    /**
     * 重新读长图的宽高。
     */
    public void reset() {
        Resources resources = Application.getInstance().getResources();
        ChannelListStyle.weiboLongPicWidth = (int) resources.getDimension(R.dimen.list_weibo_long_pic_width);
        ChannelListStyle.weiboLongPicHeight = (int) resources.getDimension(R.dimen.list_weibo_long_pic_height);
    }
}

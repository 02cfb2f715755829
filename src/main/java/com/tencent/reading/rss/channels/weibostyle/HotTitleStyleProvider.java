package com.tencent.reading.rss.channels.weibostyle;

import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;

/**
 * 热点（29 类图文）标题的排版参数：最多两行，列表标题色。
 */
public class HotTitleStyleProvider {

    private static final HotTitleStyleProvider INSTANCE = new HotTitleStyleProvider();

    public static HotTitleStyleProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 每次新建，颜色跟着当前的列表样式走。
     */
    public ListTitleTextLayoutParam getTitleLayoutParam() {
        ListTitleTextLayoutParam param = new ListTitleTextLayoutParam();
        param.maxLines = 2;
        param.textColor = ChannelListStyle.titleTextColor;
        return param;
    }
}

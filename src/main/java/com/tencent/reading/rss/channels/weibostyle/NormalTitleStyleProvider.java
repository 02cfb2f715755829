package com.tencent.reading.rss.channels.weibostyle;

import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;

/**
 * 普通标题的排版参数：列表样式的最大行数和标题色。
 */
public class NormalTitleStyleProvider {

    private static final NormalTitleStyleProvider INSTANCE = new NormalTitleStyleProvider();

    public static NormalTitleStyleProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 每次新建，行数和颜色跟着当前的列表样式走。
     */
    public ListTitleTextLayoutParam getTitleLayoutParam() {
        ListTitleTextLayoutParam param = new ListTitleTextLayoutParam();
        param.maxLines = ChannelListStyle.titleMaxLines;
        param.textColor = ChannelListStyle.titleTextColor;
        return param;
    }
}

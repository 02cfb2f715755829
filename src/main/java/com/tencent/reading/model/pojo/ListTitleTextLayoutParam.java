package com.tencent.reading.model.pojo;

import android.text.Layout;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import java.io.Serializable;

public class ListTitleTextLayoutParam implements Serializable {
    private static final long serialVersionUID = 1L;
    public Layout.Alignment alignment;
    public Channel channel;
    public int defaultTextSize = ChannelListStyle.titleTextSize;
    public String ellipsisStr;
    public int ellipsizeColor;
    public int ellipsizeLineMode;
    public int ellipsizeStyle;
    public boolean inSpecialList;
    public int maxLines;
    public boolean needHighLight;
    public boolean preferWidthInParam;
    public SearchKeywordHighlighter setTextMoreColor;
    public int textColor = ChannelListStyle.titleTextColor;
    public IGetName titleGetter;
    public int titleWidth;


}

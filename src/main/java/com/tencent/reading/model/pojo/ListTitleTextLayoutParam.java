package com.tencent.reading.model.pojo;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import java.io.Serializable;

public class ListTitleTextLayoutParam implements Serializable {
    private static final long serialVersionUID = 1L;
    public String alignment;
    public Channel channel;
    public int defaultTextSize;
    public String ellipsisStr;
    public String ellipsizeColor;
    public int ellipsizeLineMode;
    public int ellipsizeStyle;
    public boolean inSpecialList;
    public int maxLines;
    public boolean needHighLight;
    public String preferWidthInParam;
    public SearchKeywordHighlighter setTextMoreColor;
    public String textColor;
    public IGetName titleGetter;
    public int titleWidth;


}

package com.tencent.reading.model.pojo;

import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import java.io.Serializable;

public class ListTitleTextLayoutParam implements Serializable {
    private static final long serialVersionUID = 1L;
    public String alignment;
    public String channel;
    public String defaultTextSize;
    public String ellipsisStr;
    public String ellipsizeColor;
    public int ellipsizeLineMode;
    public int ellipsizeStyle;
    public String inSpecialList;
    public int maxLines;
    public String needHighLight;
    public String preferWidthInParam;
    public SearchKeywordHighlighter setTextMoreColor;
    public String textColor;
    public IGetName titleGetter;
    public int titleWidth;


}

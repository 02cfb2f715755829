package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class BottomShareConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public int articleBottomQuickShare;
    public String bannerDisplayTime;
    public String bottomShareGuideShowWord;
    public int bottomToolColorChangeTime;
    public long bottomToolGuideShowInterval;
    public int bottomToolStyle;


}

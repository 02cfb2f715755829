package com.tencent.reading.bixin;

/** The text colours of one tab of the bixin channel bar. */
public class ChannelTabStyle {
    public int textColor;
    public int selectedTextColor;
}

package com.tencent.reading.debug.channellist;

/**
 * The debug state of one list item: the view type it was first shown with, the type forced by
 * the debug dialog and whether its hot comment is forced on.
 */
public class ChannelListDebugHolder {
    public int originItemType;
    public int debugItemType;
    public boolean showGodComment;
}

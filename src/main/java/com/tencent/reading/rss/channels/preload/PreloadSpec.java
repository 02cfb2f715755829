/*
 * Tells ViewPreloader which layout to inflate ahead of use, how many copies, and how.
 */
package com.tencent.reading.rss.channels.preload;

public class PreloadSpec {
    public int layoutResId;
    //预加载数量
    public int count;
    public boolean attachToRoot = false;
}

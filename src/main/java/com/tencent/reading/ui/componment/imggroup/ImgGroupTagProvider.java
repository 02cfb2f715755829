package com.tencent.reading.ui.componment.imggroup;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Gives each page its own tag for the group of image loads it starts, so the loads of one page
 * can be told apart from another's.
 */
public class ImgGroupTagProvider {
    private static final AtomicInteger NEXT = new AtomicInteger();

    public static String getImgGroupTag() {
        return "img_group_" + NEXT.incrementAndGet();
    }
}

package com.tencent.reading.rss.special.younglist.view;

public interface ScrollableLinearLayout {
}

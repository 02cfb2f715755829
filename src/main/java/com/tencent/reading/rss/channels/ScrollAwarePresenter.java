package com.tencent.reading.rss.channels;

public class ScrollAwarePresenter {
}

package com.tencent.reading.rss.feedlist.view;

/**
 * 功能条标签的实现（字体图标、远程图片）共用的父类，见 {@link EmotionTag}。
 */
public abstract class FeedListView extends EmotionTag {
}

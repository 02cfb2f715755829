package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 问答 newsId 的回答列表要刷新。
 */
public class AnswerRefreshEvent extends BaseEvent {

    public String newsId;
}

package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 问答 newsId 下的回答状态变了（type 是变化种类，answer 是相关回答）。
 */
public class AnswerStateEvent extends BaseEvent {

    public String newsId;
    public int type;
    public Object answer;
}

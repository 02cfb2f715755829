package com.tencent.reading.rss.feedback.event;

public class FeedbackEvent {
}

package com.tencent.reading.rss.feedback.request;

public class HttpTlFeedbackResponse {
}

package com.tencent.reading.rss.feedback.request;

/**
 * Reply of the timeline feedback request, parsed by fastjson. ret 0 means the server took the
 * feedback.
 */
public class HttpTlFeedbackResponse {

    public int ret;
}

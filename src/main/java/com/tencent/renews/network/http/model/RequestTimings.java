package com.tencent.renews.network.http.model;

/**
 * Times of one detail page load: the json parse, the render up to content ready and the first
 * draw of the web view. Unset times stay 0.
 */
public class RequestTimings {
    private long parseStartTime;
    private long parseEndTime;
    private long renderStartTime = System.currentTimeMillis();
    private long renderEndTime;
    private long firstDrawTime;

    public void markContentReady() {
        renderEndTime = System.currentTimeMillis();
    }

    public void markFirstDraw() {
        firstDrawTime = System.currentTimeMillis();
    }

    public long getParseStartTime() {
        return parseStartTime;
    }

    public long getParseEndTime() {
        return parseEndTime;
    }

    public long getRenderStartTime() {
        return renderStartTime;
    }

    public long getRenderEndTime() {
        return renderEndTime;
    }

    public long getFirstDrawTime() {
        return firstDrawTime;
    }

    @Override
    public String toString() {
        return "RequestTimings{parse=" + (parseEndTime - parseStartTime)
                + ", render=" + (renderEndTime - renderStartTime)
                + ", firstDraw=" + firstDrawTime + "}";
    }
}

package com.tencent.reading.kkvideo.report;

import android.text.TextUtils;

/**
 * The state the video reports carry: the video page shown now, the channel it shows, where the
 * user came from and the id of the video that plays. Pages and channels set it as they show; the
 * reporters read it.
 */
public class KkVideoManager {

    private static final String DEFAULT_CHANNEL_ID = "kb_video_news";

    private static String sPage = "";
    private static String sChannel = "";
    private static String sSource = "";
    private static String sRefer = "";
    private static String sRealChannelId = "";
    private static String sPlayingVid = "";
    private static String sPageId = "";
    private static String sRefPageId = "";
    private static String sTagId = "";

    private KkVideoManager() {
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }

    public static synchronized void setPage(String page) {
        sPage = nonNull(page);
    }

    public static synchronized String getPage() {
        return sPage;
    }

    public static void setPageName(String page) {
        setPage(page);
    }

    public static String getPageName() {
        return getPage();
    }

    public static String getCurrentPage() {
        return getPage();
    }

    public static String getCurrentPageName() {
        return getPage();
    }

    /** A page shown: the page it was on before becomes the referring page. */
    public static synchronized void reportPage(String page) {
        if (!TextUtils.equals(sPage, page)) {
            sRefPageId = sPageId;
        }
        sPage = nonNull(page);
        sPageId = sPage;
    }

    /** Whether a video page (channel list or detail) is what the user sees. */
    public static synchronized boolean isKkVideoPageShown() {
        return TextUtils.equals(sPage, "videoChannelPage") || TextUtils.equals(sPage, "videodetailPage");
    }

    public static boolean shouldReport() {
        return isKkVideoPageShown();
    }

    public static synchronized void setChannel(String channel) {
        sChannel = nonNull(channel);
    }

    public static synchronized String getChannel() {
        return sChannel;
    }

    public static void setCurrentChannel(String channel) {
        setChannel(channel);
    }

    public static String getCurrentChannel() {
        return getChannel();
    }

    public static String getChannelId() {
        return getChannel();
    }

    public static String getCurrentChannelId() {
        return getChannel();
    }

    public static String getReportChannel() {
        return getChannel();
    }

    public static String getDefaultChannelId() {
        return DEFAULT_CHANNEL_ID;
    }

    /** The channel the user entered on the video tab. */
    public static synchronized void reportChannelEnter(String channel) {
        sChannel = nonNull(channel);
        sSource = sChannel;
    }

    /** The channel of the home page; the video tab keeps it as the real channel id. */
    public static synchronized void updateChannelId(String channelId) {
        sRealChannelId = nonNull(channelId);
    }

    public static synchronized String getRealChannelId() {
        return sRealChannelId;
    }

    public static synchronized void setSource(String source) {
        sSource = nonNull(source);
    }

    public static void setSourceName(String source) {
        setSource(source);
    }

    public static void setSourcePage(String source) {
        setSource(source);
    }

    public static synchronized String getReportSource() {
        return sSource;
    }

    public static String getCurrentSource() {
        return getReportSource();
    }

    public static String getPageSource() {
        return getReportSource();
    }

    public static String getChannelSource() {
        return getReportSource();
    }

    public static String getReportTag() {
        return getReportSource();
    }

    public static synchronized void setRefer(String refer) {
        sRefer = nonNull(refer);
    }

    public static synchronized String getRefer() {
        return sRefer;
    }

    public static synchronized String getPageId() {
        return sPageId;
    }

    public static synchronized String getRefPageId() {
        return sRefPageId;
    }

    public static synchronized String getTagId() {
        return sTagId;
    }

    /** Sets the id of the video that plays; an empty id means none plays. */
    public static synchronized void resetPlayingState(String vid) {
        sPlayingVid = nonNull(vid);
    }

    public static void clearPlaying(String vid) {
        resetPlayingState(vid);
    }
}

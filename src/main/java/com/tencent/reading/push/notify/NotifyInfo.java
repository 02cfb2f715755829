package com.tencent.reading.push.notify;

import com.tencent.reading.push.common.Msg;

/**
 * What one push notification shows and opens. Its id is the notification id, taken from the
 * seq, so the same push always posts and cancels under one id.
 */
public class NotifyInfo {

    public final int id;
    public final String title;
    public final String content;
    public final String newsId;
    public final String chlid;
    public final String seq;
    public final String pushType;
    public final String scheme;
    public final Msg msg;

    private NotifyInfo(String title, String content, String newsId, String chlid, String seq,
                       String pushType, String scheme, Msg msg) {
        this.id = idOf(seq);
        this.title = title;
        this.content = content;
        this.newsId = newsId;
        this.chlid = chlid;
        this.seq = seq;
        this.pushType = pushType;
        this.scheme = scheme;
        this.msg = msg;
    }

    public static NotifyInfo create(String title, String content, String newsId, String chlid, String seq,
                                    String pushType, String scheme, Msg msg) {
        return new NotifyInfo(title, content, newsId, chlid, seq, pushType, scheme, msg);
    }

    /** The notification id of a seq; a missing seq gives 0. */
    static int idOf(String seq) {
        return seq != null ? seq.hashCode() : 0;
    }
}

package com.tencent.reading.live.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A bullet comment (danmu) shown over a live video.
 */
public class Comment implements Serializable {

    private static final long serialVersionUID = 1L;

    public String reply_id;
    public String commentid;
    public String reply_content;
    public String nick;
    public String head_url;
    public String color;
    public long timePoint;
    public int praiseCount;
    public int type;
    public boolean friend;
    public boolean op;
    public boolean self;

    /**
     * Two comments are the same when they have the same reply id; comments without one are the
     * same when their comment id and text are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Comment)) {
            return false;
        }
        Comment that = (Comment) o;
        if (!TextUtils.isEmpty(reply_id) || !TextUtils.isEmpty(that.reply_id)) {
            return TextUtils.equals(reply_id, that.reply_id);
        }
        return TextUtils.equals(commentid, that.commentid) && TextUtils.equals(reply_content, that.reply_content);
    }

    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(reply_id)) {
            return reply_id.hashCode();
        }
        return (commentid == null ? 0 : commentid.hashCode()) * 31 + (reply_content == null ? 0 : reply_content.hashCode());
    }
}

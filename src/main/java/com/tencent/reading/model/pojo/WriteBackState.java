package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class WriteBackState implements Serializable {
    private static final long serialVersionUID = 1L;
    public CommentState comment;
    public String publish;

    public CommentState getComment() {
        return this.comment;
    }

    public String getPublish() {
        return StringUtils.nullToEmpty(this.publish);
    }

    /**
     * The server's answer for the comment part of a publish: its code ("0" is success), message and
     * the id the reply got.
     */
    public static class CommentState implements Serializable {
        private static final long serialVersionUID = 1L;
        public String replyID;
        public String ret;
        public String retmsg;

        // A block without a code tells nothing about the comment.
        public boolean isAvailable() {
            return this.ret != null && this.ret.length() > 0;
        }

        public String getReplyID() {
            return StringUtils.nullToEmpty(this.replyID);
        }

        public String getRet() {
            return StringUtils.nullToEmpty(this.ret);
        }
    }
}

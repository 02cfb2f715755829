// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): one bullet
// comment (danmaku) as the player's bullet controller delivers it.
package com.tencent.qqlive.mediaplayer.bullet.controller;

public class Comment {

    private String color;
    private String commentId;
    private String content;
    private boolean friend;
    private String headUrl;
    private boolean op;
    private int praiseCount;
    private boolean self;
    private long timePoint;
    private int type;
    private String uin;

    public String getColor() {
        return color;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public boolean isFriend() {
        return friend;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public boolean isOp() {
        return op;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public boolean isSelf() {
        return self;
    }

    public long getTimePoint() {
        return timePoint;
    }

    public int getType() {
        return type;
    }

    public String getUin() {
        return uin;
    }
}

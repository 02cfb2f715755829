package com.tencent.reading.model.pojo.rose;

import com.tencent.reading.model.pojo.Comment;
import java.util.ArrayList;

public class RoseComment extends Comment {
    private static final long serialVersionUID = 1L;
    public boolean groupVip;
    public RoseData rose_data;
    public boolean vip;

    public RoseData getRose_data() {
        return this.rose_data;
    }

    public boolean isGroupVip() {
        return this.groupVip;
    }

    public boolean isVip() {
        return this.vip;
    }

    /**
     * The same comment as a plain Comment, so it can be replied to like any other.
     */
    public Comment convertToComment() {
        Comment comment = new Comment();
        comment.uin = this.uin;
        comment.nick = this.nick;
        comment.mb_nick_name = this.mb_nick_name;
        comment.mediaID = this.mediaID;
        comment.openMb = this.openMb;
        comment.replyContent = this.replyContent;
        comment.agreeCount = this.agreeCount;
        comment.commentType = this.commentType;
        comment.setAllPicInfo(this.pic, false);
        return comment;
    }

    public ArrayList<RoseDataAttachmentImageInfo> getPictureList(RoseComment roseComment) {
        return roseComment != null ? roseComment.pic : null;
    }
}

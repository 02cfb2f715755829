package com.tencent.reading.model.pojo.rose;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.ArrayList;

public class RoseComment implements Serializable {
    private static final long serialVersionUID = 1L;
    public String agreeCount;
    public int commentType;
    public boolean groupVip;
    public String mb_nick_name;
    public String mediaID;
    public String nick;
    public boolean openMb;
    public ArrayList<RoseDataAttachmentImageInfo> pic;
    public String replyContent;
    public String rose_data;
    public String uin;
    public boolean vip;

    public int getCommentType() {
        return this.commentType;
    }

    public String getMb_nick_name() {
        return StringUtils.nullToEmpty(this.mb_nick_name);
    }

    public String getMediaID() {
        return StringUtils.nullToEmpty(this.mediaID);
    }

    public String getNick() {
        return StringUtils.nullToEmpty(this.nick);
    }

    public ArrayList<RoseDataAttachmentImageInfo> getPic() {
        return this.pic;
    }

    public String getReplyContent() {
        return StringUtils.nullToEmpty(this.replyContent);
    }

    public String getRose_data() {
        return StringUtils.nullToEmpty(this.rose_data);
    }

    public String getUin() {
        return StringUtils.nullToEmpty(this.uin);
    }

    public boolean isGroupVip() {
        return this.groupVip;
    }

    public boolean isOpenMb() {
        return this.openMb;
    }

    public boolean isVip() {
        return this.vip;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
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

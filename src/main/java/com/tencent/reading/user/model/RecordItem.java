package com.tencent.reading.user.model;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.LocationItem;
import com.tencent.reading.model.pojo.Radio;
import com.tencent.reading.model.pojo.rose.RoseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One record in a user's page: a comment, question or answer of the user, with the article it
 * belongs to and, for a reply, the root comment.
 */
public class RecordItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String articleId;
    public String articleTitle;
    public String articleUrl;
    public String articleImgurl;
    public String commentId;
    public String replyId;
    public String rootId;
    public String replyContent;
    public String cattr;
    public String pubTime;
    public String uin;
    public String nick;
    public String head_url;
    public String mbNickName;
    public String mbHeadUrl;
    /** User level, shown on the head icon. */
    public int level;
    public String coralUid;
    public String openid;
    public String mediaId;
    public String isOpenWb;
    public String province_city;
    public String status;
    public String freeLogin;
    public int agreeCount;
    public int reply_num;
    public int issupport;
    public int ispick;
    public boolean hasVideo;
    public String isSpread;
    public String commentShareEnable;
    public String disableReport;
    public String root_cattr;
    public String rootid;
    public Comment root_comment;
    public Item newsItem;
    public Marks marks;
    public List<CommentPic> pic;
    public ArrayList<Radio> radio;
    public ArrayList<LocationItem> locationList;
    public RoseData rose_data;

    /** Kind of the record for up-votes: 0 and 1 are marks, 2 is a comment up-vote. */
    public static class Marks implements Serializable {
        private static final long serialVersionUID = 1L;

        public int type;

        public int getType() {
            return type;
        }
    }

    public RoseData getRoseData() {
        return rose_data;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public String getArticleImgurl() {
        return articleImgurl;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getRootId() {
        return rootId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getCattr() {
        return cattr;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getUin() {
        return uin;
    }

    public String getNick() {
        return nick;
    }

    public String getHead_url() {
        return head_url == null ? "" : head_url;
    }

    public String getMbNickName() {
        return mbNickName;
    }

    public String getMbHeadUrl() {
        return mbHeadUrl == null ? "" : mbHeadUrl;
    }

    public String getCoralUid() {
        return coralUid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getIsOpenWb() {
        return isOpenWb;
    }

    public String getProvince_city() {
        return province_city;
    }

    public String getStatus() {
        return status;
    }

    public String getFreeLogin() {
        return freeLogin;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public int getReply_num() {
        return reply_num;
    }

    public int getIssupport() {
        return issupport;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public Item getNewsItem() {
        return newsItem;
    }

    public Marks getMarks() {
        if (marks == null) {
            marks = new Marks();
        }
        return marks;
    }

    public List<CommentPic> getPic() {
        return pic;
    }

    public ArrayList<Radio> getRadio() {
        return radio;
    }

    /** True when the root of this reply is a question-and-answer entry. */
    public boolean getRealRootCattrIsQa() {
        return "qa".equals(root_cattr);
    }
}

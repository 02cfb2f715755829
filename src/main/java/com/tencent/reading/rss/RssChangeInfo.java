package com.tencent.reading.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.reading.model.pojo.ChannelId;
import com.tencent.reading.model.pojo.rss.RssCommentListInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表回包里条目的变化信息：评论数更新、子条目的评论数、评论列表，以及不能“不感兴趣”的条目 id。
 */
public class RssChangeInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<RssChangeInfo> CREATOR = new Parcelable.Creator<RssChangeInfo>() {
        @Override
        public RssChangeInfo createFromParcel(Parcel source) {
            return new RssChangeInfo(source);
        }

        @Override
        public RssChangeInfo[] newArray(int size) {
            return new RssChangeInfo[size];
        }
    };

    private ChannelId[] comments;
    private ChannelId[] subIdComments;
    private List<RssCommentListInfo> commentList;
    private List<String> noDislikelist;

    public RssChangeInfo() {
    }

    protected RssChangeInfo(Parcel in) {
        comments = in.createTypedArray(ChannelId.CREATOR);
        subIdComments = in.createTypedArray(ChannelId.CREATOR);
        commentList = (List<RssCommentListInfo>) in.readSerializable();
        noDislikelist = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(comments, flags);
        dest.writeTypedArray(subIdComments, flags);
        dest.writeSerializable(commentList != null ? new ArrayList<RssCommentListInfo>(commentList) : null);
        dest.writeStringList(noDislikelist);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ChannelId[] getComments() {
        return comments;
    }

    public void setComments(ChannelId[] comments) {
        this.comments = comments;
    }

    public ChannelId[] getSubIdComments() {
        return subIdComments;
    }

    public void setSubIdComments(ChannelId[] subIdComments) {
        this.subIdComments = subIdComments;
    }

    public List<RssCommentListInfo> getCommentList() {
        if (commentList == null) {
            commentList = new ArrayList<RssCommentListInfo>();
        }
        return commentList;
    }

    public void setCommentList(List<RssCommentListInfo> commentList) {
        this.commentList = commentList;
    }

    public List<String> getNoDislikelist() {
        if (noDislikelist == null) {
            noDislikelist = new ArrayList<String>();
        }
        return noDislikelist;
    }

    public void setNoDislikelist(List<String> noDislikelist) {
        this.noDislikelist = noDislikelist;
    }

    @Override
    public String toString() {
        return "RssChangeInfo{comments=" + Arrays.toString(comments) + ", subIdComments="
                + Arrays.toString(subIdComments) + "}";
    }
}

package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.List;

public class CommentList implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<Comment[]> allNewsList;
    public String commentId;
    public int commentTotal;
    public int commentTotalNew;
    public String currentCommentCount;
    public String follow_num;
    public String follow_status;
    public int friendsReplyCount;
    public String hotList;
    public String myAnswer;
    public List<String> nearbysList;
    public List<Comment[]> newList;
    public String orig;
    public boolean replyListType;
    public String ret;
    public String sectionTypeCount;
    public String showFoldQA;
    public boolean sortByHot;
    public String sortItemsList;

    public List<Comment[]> getAllNewsList() {
        return this.allNewsList;
    }

    public String getCommentId() {
        return StringUtils.nullToEmpty(this.commentId);
    }

    public int getCommentTotal() {
        return this.commentTotal;
    }

    public int getCommentTotalNew() {
        return this.commentTotalNew;
    }

    public String getCurrentCommentCount() {
        return StringUtils.nullToEmpty(this.currentCommentCount);
    }

    public String getFollow_num() {
        return StringUtils.nullToEmpty(this.follow_num);
    }

    public String getFollow_status() {
        return StringUtils.nullToEmpty(this.follow_status);
    }

    public int getFriendsReplyCount() {
        return this.friendsReplyCount;
    }

    public String getHotList() {
        return StringUtils.nullToEmpty(this.hotList);
    }

    public List<String> getNearbysList() {
        return this.nearbysList;
    }

    public List<Comment[]> getNewList() {
        return this.newList;
    }

    public String getOrig() {
        return StringUtils.nullToEmpty(this.orig);
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

    public String getSectionTypeCount() {
        return StringUtils.nullToEmpty(this.sectionTypeCount);
    }

    public String getShowFoldQA() {
        return StringUtils.nullToEmpty(this.showFoldQA);
    }

    public void setAllNewsList(List<Comment[]> allNewsList) {
        this.allNewsList = allNewsList;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public void setCommentTotalNew(int commentTotalNew) {
        this.commentTotalNew = commentTotalNew;
    }

    public void setHotList(String hotList) {
        this.hotList = hotList;
    }

    public void setNearbysList(List<String> nearbysList) {
        this.nearbysList = nearbysList;
    }

    public void setNewList(List<Comment[]> newList) {
        this.newList = newList;
    }

    public void setOrig(String orig) {
        this.orig = orig;
    }

    public void setReplyListType(boolean replyListType) {
        this.replyListType = replyListType;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setSortByHot(boolean sortByHot) {
        this.sortByHot = sortByHot;
    }

    public void setSortItemsList(String sortItemsList) {
        this.sortItemsList = sortItemsList;
    }

}

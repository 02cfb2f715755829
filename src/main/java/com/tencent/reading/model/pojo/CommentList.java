package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommentList implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<Comment[]> allNewsList;
    public String commentId;
    public int commentTotal;
    public int commentTotalNew;
    public int currentCommentCount;
    public Set<String> deletedIds;
    public int follow_num;
    public int follow_status;
    public int friendsReplyCount;
    public List<Comment[]> hotList;
    public List<Comment[]> myAnswer;
    public List<String> nearbysList;
    public List<Comment[]> newList;
    public String next;
    public Comment orig;
    public boolean replyListType;
    public String ret;
    public int sectionTypeCount;
    public int showFoldQA;
    public boolean sortByHot;
    public String sortItemsList;
    public List<Comment[]> virtualList;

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

    public int getCurrentCommentCount() {
        return this.currentCommentCount;
    }

    public int getFollow_num() {
        return this.follow_num;
    }

    public int getFollow_status() {
        return this.follow_status;
    }

    public int getFriendsReplyCount() {
        return this.friendsReplyCount;
    }

    public List<Comment[]> getHotList() {
        return this.hotList;
    }

    public List<String> getNearbysList() {
        return this.nearbysList;
    }

    public List<Comment[]> getNewList() {
        return this.newList;
    }

    public Comment getOrig() {
        return this.orig;
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

    public int getSectionTypeCount() {
        return this.sectionTypeCount;
    }

    public int getShowFoldQA() {
        return this.showFoldQA;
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

    public void setHotList(List<Comment[]> hotList) {
        this.hotList = hotList;
    }

    public void setNearbysList(List<String> nearbysList) {
        this.nearbysList = nearbysList;
    }

    public void setNewList(List<Comment[]> newList) {
        this.newList = newList;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setOrig(Comment orig) {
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

    // "1" when the server has a further page.
    public String hasNext() {
        return StringUtils.nullToEmpty(this.next);
    }

    /**
     * A comment written here is kept at the top until the server list carries it.
     */
    public void addVirtualComment(Comment[] comments) {
        if (comments == null || comments.length == 0) {
            return;
        }
        if (this.virtualList == null) {
            this.virtualList = new ArrayList<>();
        }
        this.virtualList.add(0, comments);
        this.commentTotalNew++;
    }

    public void addToDeletedList(String replyId) {
        if (this.deletedIds == null) {
            this.deletedIds = new HashSet<>();
        }
        this.deletedIds.add(replyId);
    }

    public void appendToAllNewsList(List<Comment[]> list) {
        if (list == null) {
            return;
        }
        if (this.allNewsList == null) {
            this.allNewsList = new ArrayList<>();
        }
        this.allNewsList.addAll(list);
    }

    /**
     * A further page of comments: deleted groups and groups already shown as virtual comments
     * are left out.
     */
    public List<Comment[]> addMoreNewCommments(List<Comment[]> list, String commentId) {
        return visible(list);
    }

    public List<Comment[]> addMoreNewCommmentDetail(List<Comment[]> list) {
        return visible(list);
    }

    public List<Comment[]> addMoreNewAnswerDetailCommments(List<Comment[]> list) {
        return visible(list);
    }

    /**
     * One list for display: the given head groups, the virtual comments, the hot groups unless
     * onlyNew, then the new groups. The group whose last reply is replyId comes first.
     */
    public List<Comment[]> buildUpMultiCommentsListToOneList(List<Comment[]> head, String commentId, String replyId, boolean onlyNew) {
        List<Comment[]> result = new ArrayList<>();
        if (head != null) {
            result.addAll(head);
        }
        if (this.virtualList != null) {
            for (Comment[] group : this.virtualList) {
                Comment last = group[group.length - 1];
                if (last == null || this.deletedIds == null || !this.deletedIds.contains(last.getReplyId())) {
                    result.add(group);
                }
            }
        }
        if (!onlyNew && this.hotList != null) {
            result.addAll(visible(this.hotList));
        }
        result.addAll(visible(this.newList));
        moveToFront(result, replyId);
        return result;
    }

    public List<Comment[]> buildUpCommentDetailMultiCommentsListToOneList(List<Comment[]> head, String commentId, String replyId, boolean onlyNew) {
        return buildUpMultiCommentsListToOneList(head, commentId, replyId, onlyNew);
    }

    public List<Comment[]> buildUpAnswerDetailMultiCommentsListToOneList(List<Comment[]> head, String commentId, String replyId, boolean onlyNew) {
        return buildUpMultiCommentsListToOneList(head, commentId, replyId, onlyNew);
    }

    // Each answer once (an answer may be both hot and new), without the lists' section titles.
    public List<Comment[]> buildUpAnswerList(String commentId, String replyId, boolean onlyNew) {
        List<Comment[]> result = new ArrayList<>();
        Set<String> shown = new HashSet<>();
        for (Comment[] group : buildUpMultiCommentsListToOneList(null, commentId, replyId, onlyNew)) {
            Comment last = group[group.length - 1];
            if (last.getCommentType() != 2 && shown.add(last.getReplyId())) {
                result.add(group);
            }
        }
        return result;
    }

    // The folded answers are the new list alone, without its title rows.
    public List<Comment[]> buildUpFoldedAnswerList(String commentId, String replyId, boolean onlyNew) {
        List<Comment[]> result = visible(this.newList);
        result.removeIf(group -> group[group.length - 1].getCommentType() == 2);
        moveToFront(result, replyId);
        return result;
    }

    private List<Comment[]> visible(List<Comment[]> list) {
        List<Comment[]> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (Comment[] group : list) {
            if (group == null || group.length == 0) {
                continue;
            }
            Comment last = group[group.length - 1];
            if (last == null || (this.deletedIds != null && this.deletedIds.contains(last.getReplyId())) || isVirtual(last)) {
                continue;
            }
            result.add(group);
        }
        return result;
    }

    private boolean isVirtual(Comment comment) {
        if (this.virtualList == null) {
            return false;
        }
        for (Comment[] group : this.virtualList) {
            Comment last = group[group.length - 1];
            if (last != null && last.getReplyId().length() > 0 && last.getReplyId().equals(comment.getReplyId())) {
                return true;
            }
        }
        return false;
    }

    private static void moveToFront(List<Comment[]> list, String replyId) {
        if (replyId == null || replyId.length() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Comment[] group = list.get(i);
            if (replyId.equals(group[group.length - 1].getReplyId())) {
                list.add(0, list.remove(i));
                return;
            }
        }
    }
}

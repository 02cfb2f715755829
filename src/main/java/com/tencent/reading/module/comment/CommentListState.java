package com.tencent.reading.module.comment;

import com.tencent.reading.module.comment.model.CommentWrapperImpl;

import java.util.List;

/**
 * Commen list state.
 *
 * Use it to keep everything about list
 */
public class CommentListState {

    private String commentId;

    /**
     * Commnet page size
     */
    private int pageSize;

    /**
     * Current page index
     */
    private int pageIndex;

    /**
     * Wheter the current list has more comments
     */
    private boolean hasMore;

    /**
     * Wheter the current list is loading
     */
    private boolean loading;

    /**
     * Wheter the current list is refreshing
     */
    private boolean refreshing;

    /**
     * Currently selected position
     */
    public int selectedPosition = -1;

    /**
     * The count of current comments
     */
    private int totalCount;

    /**
     * The count of new comment
     */
    private int newCount;

    /**
     * The count of hot comment
     */
    private int hotCount;

    /**
     * Comment sort type
     */
    private int sortType;


    /**
     * Current comment list
     */
    private List<CommentWrapperImpl> commentList;

    /**
     * 目标回复id
     */
    private String replyId;


    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * No range check; any int is stored as given.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Record has more or not
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Also overwrites the public selectedPosition, which starts at -1. Pass the current value to
     * keep the selection.
     */
    public void setRefreshing(boolean refreshing, int selectedPosition) {
        this.refreshing = refreshing;
        this.selectedPosition = selectedPosition;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Stored as given, with no check against the list size or the new and hot counts.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public List<CommentWrapperImpl> getCommentList() {
        // Returns the stored list itself, not a copy; it is null until setCommentList is called.
        return commentList;
    }

    /**
     * Update comment list
     */
    public void setCommentList(List<CommentWrapperImpl> commentList) {
        // Keeps the caller's reference, so later changes the caller makes to that list show up
        // here.
        this.commentList = commentList;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public int getHotCount() {
        return hotCount;
    }

    public void setHotCount(int hotCount) {
        this.hotCount = hotCount;
    }
}

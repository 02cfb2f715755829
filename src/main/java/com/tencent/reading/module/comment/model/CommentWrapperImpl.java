/*
 * Wraps an array of comments that forms one row of a comment list, together with a row type and
 * display flags, and answers what a row renderer asks about that row. The row type is fixed at
 * construction, while the comments and flags change through setters. Several getters forward to a
 * CommentListHost set through setCommentCommonDataInterface, so that call must come first; only
 * getNewsItem copes with the host being absent. The first and last array entries drive the title,
 * selection and id checks.
 */
package com.tencent.reading.module.comment.model;

import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.CommentBaseController;
import com.tencent.reading.module.comment.CommentListHost;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.io.Serializable;

public class CommentWrapperImpl implements Serializable {

    private static final long serialVersionUID = 1809832257259512169L;
    /**
     * Source of the list view, touch listener, readiness, count, position and item returned by the
     * forwarding getters; null until setCommentCommonDataInterface is called.
     */
    private CommentListHost mCommentCommonDataInterface;
    private CommentBaseController.CellListener mSectionChangeListener;
    private Comment[] mComment;
    private Item mNewsItem;
    private View.OnTouchListener mTouchListener;
    private UserInfo mUserInfo;
    private int userNameMaxLength;

    /**
     * Defaults to -1, but the constructor always replaces it with its type argument.
     */
    private int mCommentType = -1;

    private String mhalfMakeContentDescription = "";

    private int mCommentListType = -1;

    /**
     * The only flag that starts true; every other boolean flag here starts false.
     */
    private boolean isShowTitleNum = true;
    private boolean isAuthorMode;
    private boolean isAuthorReplyPartition;
    private boolean isBlackTheme = false;
    private boolean isCommentDetailHeader;
    private boolean isCommentDetailMode;
    private boolean isHideDelete;
    private boolean isHideReplyIcon;
    private boolean isReplyListMode;
    private boolean isSortByHot;

    public CommentWrapperImpl(int type, Comment[] comment) {
        this.mCommentType = type;
        this.mComment = comment;
    }

    public boolean isCommentDetailHeader() {
        return this.isCommentDetailHeader;
    }

    public void setCommentDetailHeader(boolean commentDetailHeader) {
        this.isCommentDetailHeader = commentDetailHeader;
    }

    public boolean isAuthorReplyPartition() {
        return this.isAuthorReplyPartition;
    }

    public void setAuthorReplyPartition(boolean authorReplyPartition) {
        this.isAuthorReplyPartition = authorReplyPartition;
    }

    public boolean isAuthorMode() {
        return this.isAuthorMode;
    }

    public void setAuthorMode(boolean authorMode) {
        this.isAuthorMode = authorMode;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    public void setCommentCommonDataInterface(CommentListHost dataInterface) {
        this.mCommentCommonDataInterface = dataInterface;
    }

    public int getCommentListType() {
        return this.mCommentListType;
    }

    /**
     * Reads getListView from the host, not the mSectionChangeListener field; with no host set this
     * throws NullPointerException, as do the four getters that follow.
     */
    public CommentBaseController.CellListener getSectionChangeListener() {
        return this.mCommentCommonDataInterface.getListView();
    }

    public View.OnTouchListener getTouchListener() {
        return this.mCommentCommonDataInterface.getTouchListener();
    }

    public boolean isBottomInDetail() {
        return this.mCommentCommonDataInterface.isListReady();
    }

    /**
     * The value comes from the host's getCommentCount, not from the userNameMaxLength field.
     */
    public int getUserNameMaxLength() {
        return this.mCommentCommonDataInterface.getCommentCount();
    }

    public int getUserNameMaxLengthForReplyed() {
        return this.mCommentCommonDataInterface.getPosition();
    }

    public Item getNewsItem() {
        if (this.mCommentCommonDataInterface != null) {
            return this.mCommentCommonDataInterface.getItem();
        }
        return null;
    }

    public UserInfo getUserInfo() {
        return this.mUserInfo;
    }

    /**
     * Uses the last comment in the array, so for three comments it returns
     * comment[2].getReplyId(). Falls back to an empty string when the array is null or empty, or
     * when that last entry is null.
     */
    public String getId() {
        Comment[] comment = this.mComment;
        if (comment != null && comment.length > 0) {
            Comment lastComment = comment[comment.length - 1];
            if (lastComment != null) {
                return lastComment.getReplyId();
            }
            return "";
        }
        return "";
    }

    public int getCommentType() {
        return this.mCommentType;
    }

    public Comment[] getComment() {
        return this.mComment;
    }

    public void setComment(Comment[] comment) {
        this.mComment = comment;
    }

    public String getHalfMakeContentDescription() {
        return this.mhalfMakeContentDescription;
    }

    public void setHalfMakeContentDescription(String name) {
        this.mhalfMakeContentDescription = name;
    }

    /**
     * Returns null instead of throwing when the array is null or empty; with a single comment, the
     * first and last comment are the same object.
     */
    public Comment getLast1Comment() {
        Comment[] comment = this.mComment;
        if (comment != null && comment.length >= 1) {
            return comment[comment.length - 1];
        }
        return null;
    }

    public Comment getFirstComment() {
        Comment[] comment = this.mComment;
        if (comment != null && comment.length >= 1) {
            return comment[0];
        }
        return null;
    }

    /**
     * True only in author mode and outside the author-reply partition.
     */
    public boolean shouldUseFirstComment() {
        return this.isAuthorMode && !this.isAuthorReplyPartition;
    }

    public boolean isSelectedTitle() {
        // Compares the first comment's uin with the literal "selected".
        return isTitle("selected");
    }

    /**
     * False for a null or empty uin, a missing first comment, or a mismatch; String.equals makes
     * the match exact and case-sensitive.
     */
    public boolean isTitle(String uin) {
        Comment firstComment;
        return !TextUtils.isEmpty(uin) && (firstComment = getFirstComment()) != null && uin.equals(firstComment.getUin());
    }

    /**
     * Looks only at the first comment, and compares its comment type with 8.
     */
    public boolean isSelectedComment() {
        Comment cmt = getFirstComment();
        return cmt != null && cmt.getCommentType() == 8;
    }

    public boolean isReplyListMode() {
        return this.isReplyListMode;
    }

    public void setReplyListMode(boolean replyListMode) {
        this.isReplyListMode = replyListMode;
    }

    public boolean isSortByHot() {
        return this.isSortByHot;
    }

    public void setSortByHot(boolean sortByHot) {
        this.isSortByHot = sortByHot;
    }

    public boolean isHideReplyIcon() {
        return this.isHideReplyIcon;
    }

    public void setHideReplyIcon(boolean hideReplyIcon) {
        this.isHideReplyIcon = hideReplyIcon;
    }

    public boolean isHideDelete() {
        return this.isHideDelete;
    }

    public void setHideDelete(boolean hideDelete) {
        this.isHideDelete = hideDelete;
    }

    public boolean isCommentDetailMode() {
        return this.isCommentDetailMode;
    }

    public void setCommentDetailMode(boolean commentDetail) {
        this.isCommentDetailMode = commentDetail;
    }

    public boolean isShowTitleNum() {
        return this.isShowTitleNum;
    }

    public void setShowTitleNum(boolean need) {
        this.isShowTitleNum = need;
    }

    public boolean isBlackTheme() {
        return this.isBlackTheme;
    }

    public void setBlackTheme(boolean themeStyle) {
        this.isBlackTheme = themeStyle;
    }
}

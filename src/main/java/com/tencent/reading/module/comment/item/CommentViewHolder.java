/*
 * Base holder for comment list rows. bindView inflates a row view or adopts a given one, then
 * calls the subclass's initViews to find its children. After that, bindData can run repeatedly: it
 * records the row position and calls onSkinChanged once whenever the skin version has changed.
 * Subclasses supply getLayoutId, initViews and their own bindData, and they choose which Comment
 * in the wrapper's array to show through getCurrentComment or getLatestComment.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.lib.skin.core.SkinManager;

public abstract class CommentViewHolder implements CommentItem {

    protected View itemView;

    protected Context context;

    protected ViewGroup secondaryLayout = null;

    protected int skinVersion;
    
    protected int commentListType = -1;
    
    protected int listMode = -1;

    public int position;

    protected abstract void initViews();
    
    /**
     * Captures the skin version current at construction, so the first bindData calls onSkinChanged
     * only if the skin has changed since then.
     */
    public CommentViewHolder(Context context, int commentListType, int listMode) {
        this.context = context;
        this.commentListType = commentListType;
        this.listMode = listMode;
        this.skinVersion = SkinManager.getInstance().getSkinVersion();
    }

    @Override
    public void bindView(View view) {
        // With no view supplied, inflates getLayoutId() with no parent. initViews runs in both
        // cases, so bindView must come before any bindData.
        if (view == null) {
            this.itemView = LayoutInflater.from(this.context).inflate(getLayoutId(), null);
        } else {
            this.itemView = view;
        }
        
        initViews();
    }

    @Override
    public void bindData(CommentWrapperImpl commentWrapperImpl, int i) {
        this.position = i;
        
        // Storing the new version first means onSkinChanged runs once per version change, not on
        // every bind.
        if (this.skinVersion != SkinManager.getInstance().getSkinVersion()) {
            this.skinVersion = SkinManager.getInstance().getSkinVersion();
            onSkinChanged();
        }
    }

    @Override
    public void recycle() {
    }

    @Override
    public View getView() {
        return this.itemView;
    }

    public int getPosition() {
        return this.position;
    }

    protected Comment getCurrentComment(CommentWrapperImpl comments) {
        if (comments == null) {
            return null;
        }
        
        Comment[] comment = comments.getComment();
        // With three comments and author mode off this picks index 2; in author mode, or with a
        // single comment, it picks index 0. The array must be non-empty, since index 0 is read
        // unconditionally.
        int position = comment.length > 1 && !comments.isAuthorMode() ? comment.length - 1 : 0;
        Comment onedata = comment[position];
        
        if (onedata == null) {
            return null;
        }
        return onedata;
    }

    protected Comment getLatestComment(CommentWrapperImpl commentItem) {
        if (commentItem == null) {
            return null;
        }
        
        Comment[] comment = commentItem.getComment();
        // Same as getCurrentComment but ignores author mode, so it always returns the array's last
        // element.
        int position = comment.length > 1 ? comment.length - 1 : 0;
        Comment onedata = comment[position];
        
        if (onedata == null) {
            return null;
        }
        return onedata;
    }

    protected void onSkinChanged() {
    }
}

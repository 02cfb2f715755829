/*
 * Binds the header of a reply in a comment thread: the poster's name, an author badge, a like icon
 * with its count, and a replied marker. initViews must run first, through the base class's
 * bindView, to load the liked and not-liked drawables and look up the child views. bindData then
 * picks the last Comment in the wrapper's array and hands it to one binder per section; each
 * binder does nothing when its views are absent from the layout. The row position stored by the
 * base bindData is then written as a tag on the touchable views, and the wrapper's touch listener
 * is attached to them.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

/** 作者回复(评赞) */
public class AuthorReplyHeaderHolder extends CommentViewHolder {

    public TextLayoutView userNameView;

    public View replyedIcon;

    public ImageView upIcon;

    public TextLayoutView upNumView;

    /**
     * Also receives the like touch listener in bindUpCount and a position tag in setViewTags.
     */
    public ViewGroup authorHeadRight;

    public TextView authorTag;

    public LinearLayout tagsLayout;

    public View replyedText;

    /**
     * Built in loadDrawables. bindUpCount puts it or unlikeDrawable into upIcon, depending on
     * whether the user has already liked the comment.
     */
    protected BitmapDrawable likeDrawable;

    protected BitmapDrawable unlikeDrawable;

    public AuthorReplyHeaderHolder(Context context, int i, int i2) {
        super(context, i, i2);
    }

    /**
     * Wraps the two like-icon bitmaps in drawables that use the context's resources, so they are
     * scaled for the screen density; called from initViews before any bind reads them.
     */
    protected void loadDrawables() {
        Resources resources = this.context.getResources();
        
        this.likeDrawable = new BitmapDrawable(resources, BitmapLoader.getBitmap(R.drawable.details_icon_likeit));
        this.unlikeDrawable = new BitmapDrawable(resources, BitmapLoader.getBitmap(R.drawable.details_icon_likeit_nor));
    }

    @Override
    protected void initViews() {
        loadDrawables();
        findViews(this.itemView);
    }

    /**
     * Runs only CommentViewHolder.bindData, which records the position and checks the skin,
     * without any of this class's section binders.
     */
    protected void bindBase(CommentWrapperImpl commentWrapperImpl, int i) {
        super.bindData(commentWrapperImpl, i);
    }

    @Override
    public void bindData(CommentWrapperImpl commentWrapperImpl, int i) {
        final Comment currentComment;
        // Called before the guards, so the position is recorded even when the wrapper holds
        // nothing to show.
        super.bindData(commentWrapperImpl, i);
        
        // getComment() is checked here because the overridden getCurrentComment reads the array's
        // length without checking it for null.
        if (commentWrapperImpl == null || commentWrapperImpl.getComment() == null || getCurrentComment(commentWrapperImpl) == null) {
            return;
        }
        
        currentComment = getCurrentComment(commentWrapperImpl);
        
        bindAuthorTag(commentWrapperImpl, currentComment);
        bindUserName(commentWrapperImpl, currentComment);
        bindUpCount(currentComment, commentWrapperImpl);
        bindReplyed(commentWrapperImpl, currentComment);
        
        // Runs after super.bindData, so the tags carry this bind's position.
        setViewTags();
        
        bindUserNameTouch(commentWrapperImpl);
    }

    /**
     * The badge shows when the commenter's user type is "author". Otherwise it shows only when the
     * article's media id is non-empty and equals the comment's media id: an article id "m1" with a
     * comment id "m1" shows it, while an empty article id or a missing news item hides it.
     */
    protected void bindAuthorTag(CommentWrapperImpl commentWrapperImpl, Comment comment) {
        if (authorTag == null) {
            return;
        }
        
        if ("author".equals(comment.getCommentUserType())) {
            this.authorTag.setVisibility(View.VISIBLE);
        } else {
            Item newsItem = commentWrapperImpl.getNewsItem();
            
            if (newsItem != null) {
                String mediaId = newsItem.getMediaId();
                
                if (StringUtils.isEmpty(mediaId) || !mediaId.equals(comment.getMediaID())) {
                    authorTag.setVisibility(View.GONE);
                } else {
                    authorTag.setVisibility(View.VISIBLE);
                }
            } else {
                this.authorTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tags each touchable view with the boxed row position; views that findViews left null are
     * skipped.
     */
    private void setViewTags() {
        if (this.upIcon != null) {
            this.upIcon.setTag(Integer.valueOf(this.position));
        }
        if (this.upNumView != null) {
            this.upNumView.setTag(Integer.valueOf(this.position));
        }
        if (this.userNameView != null) {
            this.userNameView.setTag(Integer.valueOf(this.position));
        }
        if (this.tagsLayout != null) {
            this.tagsLayout.setTag(Integer.valueOf(this.position));
        }
        
        if (this.authorHeadRight != null) {
            this.authorHeadRight.setTag(Integer.valueOf(this.position));
        }
    }

    protected void bindUserName(CommentWrapperImpl commentWrapperImpl, Comment comment) {
        TextLayoutView textLayoutView = this.userNameView;
        if (textLayoutView != null) {
            textLayoutView.setLayout(comment.getUserNameLayout());
        }
    }

    /**
     * Shows or hides the icon and count together, and hiding uses INVISIBLE so both keep their
     * space in the row. The count text comes from a prebuilt layout on the comment. The wrapper's
     * touch listener is set on the icon, the count and the right-hand container only when the
     * wrapper supplies one.
     */
    protected void bindUpCount(Comment comment, CommentWrapperImpl commentWrapperImpl) {
        if (comment == null || this.upIcon == null || this.upNumView == null) {
            return;
        }
        
        if (comment.isShowUpCountAndIcon()) {
            this.upNumView.setVisibility(View.VISIBLE);
            this.upIcon.setVisibility(View.VISIBLE);
            if (comment.isHadUp()) {
                this.upIcon.setImageDrawable(this.likeDrawable);
            } else {
                this.upIcon.setImageDrawable(this.unlikeDrawable);
            }
            
            this.upNumView.setLayout(comment.getUpNumLayout());
            View.OnTouchListener touchListener = commentWrapperImpl.getTouchListener();
            
            if (touchListener != null) {
                this.upIcon.setOnTouchListener(touchListener);
                this.upNumView.setOnTouchListener(touchListener);
                if (this.authorHeadRight != null) {
                    this.authorHeadRight.setOnTouchListener(touchListener);
                }
            }
        } else {
            this.upNumView.setVisibility(View.INVISIBLE);
            this.upIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Attaches the wrapper's touch listener to the name view when the wrapper, the listener and
     * the view all exist; otherwise the view is left as it was.
     */
    protected void bindUserNameTouch(CommentWrapperImpl commentWrapperImpl) {
        View.OnTouchListener touchListener;
        if (commentWrapperImpl != null) {
            touchListener = commentWrapperImpl.getTouchListener();
            if (touchListener != null) {
                TextLayoutView textLayoutView = this.userNameView;
                if (textLayoutView != null) {
                    textLayoutView.setOnTouchListener(touchListener);
                }
            }
        }
    }

    /**
     * The icon and its text share one visibility: VISIBLE when the comment is marked as replied,
     * GONE otherwise. Nothing changes unless both views exist.
     */
    protected void bindReplyed(CommentWrapperImpl commentWrapperImpl, Comment comment) {
        if (comment == null) {
            return;
        }
        
        View view = this.replyedIcon;
        if (view == null || this.replyedText == null) {
            return;
        } else {
            if (comment.isCommentReplyed()) {
                view.setVisibility(View.VISIBLE);
                this.replyedText.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
                this.replyedText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up each child by id. An id missing from the inflated layout leaves its field null, and
     * every binder checks for that. The like icon and count get enlarged touch areas, and
     * secondaryLayout is the base class's field.
     */
    private void findViews(View view) {
        this.userNameView = (TextLayoutView) view.findViewById(R.id.comment_user_name);
        this.upIcon = (ImageView) view.findViewById(R.id.up_icon);
        DisplayUtils.expandTouchArea(this.upIcon, 0, 40, 0, 40);
        this.upNumView = (TextLayoutView) view.findViewById(R.id.comment_up_num);
        DisplayUtils.expandTouchArea(this.upNumView, 40, 40, 0, 40);
        this.secondaryLayout = (ViewGroup) view.findViewById(R.id.ah_secondary_layout);
        this.tagsLayout = (LinearLayout) view.findViewById(R.id.tags_info_layout);
        this.authorTag = (TextView) view.findViewById(R.id.comment_is_author);
        this.replyedIcon = view.findViewById(R.id.comment_replyed_icon);
        this.replyedText = view.findViewById(R.id.comment_replyed_text);
        this.authorHeadRight = (ViewGroup) view.findViewById(R.id.author_head_right);
    }

    @Override
    public int getLayoutId() {
        return R.layout.author_reply_comment_header_layout;
    }

    /**
     * Unlike the base rule, this takes the last comment whatever the author mode: with three
     * comments it returns index 2, with one it returns index 0, and an empty array gives null.
     */
    @Override // com.tencent.reading.module.comment.item.CommentViewHolder
    protected Comment getCurrentComment(CommentWrapperImpl comments) {
        
        Comment[] commentList = comments.getComment();
        int length = commentList.length;
        Comment comment = length >= 1 ? commentList[length - 1] : null;
        if (comment == null) {
            return null;
        }
        return comment;
    }

    /**
     * Exposes the base selection, which returns the first comment in author mode or when there is
     * only one comment.
     */
    protected Comment getBaseComment(CommentWrapperImpl cm) {
        return super.getCurrentComment(cm);
    }
}

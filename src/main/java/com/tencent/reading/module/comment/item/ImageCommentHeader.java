/*
 * Binds the header of a comment row: head icon with an optional badge, user-type tag, user name,
 * replied-to text, friend marker and a colored side flag. bindData always runs bindBase first. It
 * fills the per-comment views only when the wrapper yields a current comment, and always finishes
 * by tagging the interactive views and attaching the wrapper's touch listener. getCurrentComment
 * is overridden to return the base comment, so every per-comment step here reads that comment.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.CommentExtInfo;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.system.Application;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.Priority;

public class ImageCommentHeader extends AuthorReplyHeaderHolder {

    protected HeadIconView userIcon;

    public TextView extraText;
    public ImageView qiehaoIcon;

    private TextView friendIcon;
    public TextView pkFlag;

    /**
     * Holds the sex of the last comment bound. A bind that finds no comment leaves the old value.
     */
    public String sex;

    public ImageCommentHeader(Context context, int listType, int listMode) {
        super(context, listType, listMode);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViews(itemView);
    }

    @Override
    public void bindData(CommentWrapperImpl commentWrapper, int position) {
        bindBase(commentWrapper, position);
        // When no comment is available, the per-comment views keep their previous contents. Tags
        // and touch listeners are still refreshed after this block.
        if (commentWrapper != null && commentWrapper.getComment() != null && getCurrentComment(commentWrapper) != null) {
            Comment c = getCurrentComment(commentWrapper);
            if (c == null) {
                return;
            }
            sex = c.getSex();
            updateHeadIcon(c);
            bindAuthorTag(commentWrapper, c);
            bindUserName(commentWrapper, c);
            bindReplyed(commentWrapper, c);
            updateFriendIcon(c);
            updateOpinion(c);
        }
        setViewTags();
        bindUserNameTouch(commentWrapper);
    }


    private void updateOpinion(Comment commentInfo) {
        // Opinion 1 shows the flag on an opaque red rounded rectangle and opinion 2 on a blue one,
        // each with a 2dp corner radius. Any other value hides the flag. A new drawable is built
        // on every bind.
        if (commentInfo.opinion == 1) {
            pkFlag.setVisibility(View.VISIBLE);
            pkFlag.setText("红方");
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(0xffff110d);
            shape.setCornerRadius(DisplayUtils.dp2px(2));
            shape.setGradientType(GradientDrawable.RECTANGLE);
            pkFlag.setBackgroundDrawable(shape);
        } else if (commentInfo.opinion == 2) {
            pkFlag.setVisibility(View.VISIBLE);
            pkFlag.setText("蓝方");
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(0xff2448cd);
            shape.setCornerRadius(DisplayUtils.dp2px(2));
            shape.setGradientType(GradientDrawable.RECTANGLE);
            pkFlag.setBackgroundDrawable(shape);
        } else {
            pkFlag.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindUserNameTouch(CommentWrapperImpl object) {
        // Extends the parent's wiring to the head icon and extra text. With no wrapper or no
        // listener, nothing extra is attached and earlier listeners remain.
        super.bindUserNameTouch(object);
        View.OnTouchListener onTouchListener = null;
        if (object != null) {
            onTouchListener = object.getTouchListener();
        }
        if (onTouchListener != null) {
            if (userIcon != null) {
                userIcon.setOnTouchListener(onTouchListener);
            }
            if (extraText != null) {
                extraText.setOnTouchListener(onTouchListener);
            }
        }
    }

    protected void setViewTags() {
        // Views absent from the layout are skipped. Each tag is the current row position, the same
        // value the footer views receive.
        if (this.upIcon != null) {
            this.upIcon.setTag(position);
        }
        if (this.userNameView != null) {
            this.userNameView.setTag(position);
        }
        if (this.tagsLayout != null) {
            this.tagsLayout.setTag(position);
        }
        if (this.userIcon != null) {
            this.userIcon.setTag(position);
        }
    }

    protected void updateHeadIcon(Comment c) {
        if (this.userIcon != null) {
            String headUrl;
            // A non-empty mb_head_url wins; otherwise the plain head URL is used. The icon request
            // carries the flex icon and VIP type and is marked low priority.
            if (c.getMb_head_url().length() > 0) {
                headUrl = c.getMb_head_url();
            } else {
                headUrl = c.getHeadUrl();
            }
            this.userIcon.setUrlInfo(HeadIconUrlBuilder.create(headUrl)
                    .flexIcon(c.getFlex_icon())
                    .vipType(c.getVip_type())
                    .priority(Priority.LOW)
                    .build()
            );

            // The qiehao icon appears only for media comments, and it is updated only when a user
            // icon exists.
            if (qiehaoIcon != null) {
                if (c.isMedia()) {
                    qiehaoIcon.setVisibility(View.VISIBLE);
                } else {
                    qiehaoIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected Comment getCurrentComment(CommentWrapperImpl comment) {
        return getBaseComment(comment);
    }

    @Override
    protected void bindAuthorTag(CommentWrapperImpl commentWrapper, Comment c) {
        if (this.authorTag == null) {
            return;
        }

        // The test-environment check is a substring match on the configured API base URL, made on
        // every bind. The AI and crawler tags appear only in that environment.
        boolean isTestEnv = NewsApiRequests.apiBaseUrl != null && (NewsApiRequests.apiBaseUrl.contains("test.cnews"));

        // User types are checked in order: author, fan, then ai and crawler when testing. Anything
        // else falls back to comparing media ids. For example, type "ai" outside the test
        // environment reaches the media id check and shows the author tag only if the ids match.
        if ("author".equals(c.getCommentUserType())) {
            authorTag.setText("作者");
            authorTag.setBackgroundResource(R.drawable.comment_head_author_bg);
            this.authorTag.setVisibility(View.VISIBLE);
        } else if ("fan".equals(c.getCommentUserType())) {
            authorTag.setText("粉丝");
            authorTag.setBackgroundResource(R.drawable.comment_head_fans_bg);
            this.authorTag.setVisibility(View.VISIBLE);
        } else if (isTestEnv && "ai".equals(c.getCommentUserType())) {
            authorTag.setText("AI");
            authorTag.setBackgroundResource(R.drawable.comment_head_ai_bg);
            this.authorTag.setVisibility(View.VISIBLE);
        } else if (isTestEnv && "crawler".equals(c.getCommentUserType())) {
            authorTag.setText("抓取");
            authorTag.setBackgroundResource(R.drawable.comment_head_spam_bg);
            this.authorTag.setVisibility(View.VISIBLE);
        } else {
            Item item = commentWrapper.getNewsItem();
            if (item != null) {
                String tag = item.getMediaId();
                // An empty or null media id on the news item hides the tag, even when the
                // comment's media id is also empty.
                if (!StringUtils.isEmpty((CharSequence) tag) && tag.equals(c.getMediaID())) {
                    authorTag.setText("作者");
                    authorTag.setBackgroundResource(R.drawable.comment_head_author_bg);
                    this.authorTag.setVisibility(View.VISIBLE);
                } else {
                    this.authorTag.setVisibility(View.GONE);
                }
            } else {
                this.authorTag.setVisibility(View.GONE);
            }
        }

    }

    protected void findViews(View v) {
        this.userIcon = v.findViewById(R.id.comment_user_icon);
        this.qiehaoIcon = v.findViewById(R.id.comment_user_qiehao_icon);
        this.userNameView = v.findViewById(R.id.comment_user_name);
        // Made clickable once at lookup. findViews assumes the layout contains the user name view,
        // though other views may be missing.
        this.userNameView.setClickable(true);
        this.secondaryLayout = (ViewGroup) v.findViewById(R.id.header_secondary_layout);
        this.tagsLayout = (LinearLayout) v.findViewById(R.id.tags_info_layout);
        this.replyedIcon = v.findViewById(R.id.comment_replyed_icon);// 回复
        this.replyedText = v.findViewById(R.id.comment_replyed_text);// 回复内容

        this.authorTag = (TextView) v.findViewById(R.id.comment_is_author);
        this.friendIcon = (TextView) v.findViewById(R.id.comment_friend_icon);
        this.pkFlag = (TextView) v.findViewById(R.id.comment_pk_flag);
    }


    private void updateFriendIcon(Comment commentInfo) {
        if (commentInfo == null) {
            return;
        }
        CommentExtInfo extInfo = commentInfo.getExtInfo();
        // Only ext info whose type equals "friends" shows the marker. A comment without ext info
        // hides it.
        if (extInfo != null && extInfo.getType().equals("friends")) {
            this.friendIcon.setVisibility(View.VISIBLE);
        } else {
            this.friendIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSkinChanged() {
        // Padding of the secondary layout and the left margin of the tags row are reloaded from
        // dimension resources on skin change. If the tags row's params are not RelativeLayout
        // params, the margin step is skipped.
        if (this.secondaryLayout != null) {
            int padding = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.comment_content_parent_left_right_padding);
            this.secondaryLayout.setPadding(padding, 0, padding, 0);
        }
        if (this.tagsLayout != null) {
            ViewGroup.LayoutParams lp = this.tagsLayout.getLayoutParams();
            if (lp == null || !(lp instanceof RelativeLayout.LayoutParams)) {
                return;
            }
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) lp;
            rp.leftMargin = Application.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.comment_list_item_user_name_left_margin);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_image_header_layout;
    }
}

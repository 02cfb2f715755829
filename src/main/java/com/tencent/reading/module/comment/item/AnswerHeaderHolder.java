/*
 * Header row of an answer: avatar, author tag, user name, VIP description and check status, all
 * taken from the current comment. findViews adds the VIP description, check status and left-area
 * views to the parent's. bindData always runs bindBase, view tagging and touch wiring, even when
 * there is no comment to draw. The wrapper's touch listener is also set on the left area, so
 * touches there are handled like touches on the name.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

/**
 * 问答头部展示，包括头像，昵称，审核状态等
 */
public class AnswerHeaderHolder extends ImageCommentHeader {

    public TextView vipDescView;
    public TextView checkStatusView;
    public ViewGroup leftLayout;

    public AnswerHeaderHolder(Context context, int commentListType, int listMode) {
        super(context, commentListType, listMode);
    }

    @Override
    public void bindData(CommentWrapperImpl item, int pos) {
        // Runs first and unconditionally, before any comment check.
        bindBase(item, pos);
        if (item == null || item.getComment() == null || getCurrentComment(item) == null) {
            // 不画
        } else {
            Comment currentComment = getCurrentComment(item);
            if (currentComment == null) {
                return;
            }
            this.sex = currentComment.getSex();
            updateHeadIcon(currentComment);
            bindAuthorTag(item, currentComment);
            bindUserName(item, currentComment);
            bindVipDesc(item, currentComment);
            // The comment's check status text is shown only when it is non-empty, and hidden with
            // GONE otherwise.
            bindCheckStatus(currentComment.getCheckstatus());
        }
        // Tagging and touch wiring run even when nothing was drawn, so a reused row still gets the
        // new position.
        setViewTags();
        bindUserNameTouch(item);
    }

    @Override
    protected void bindUserNameTouch(CommentWrapperImpl commentWrapper) {
        // The parent wires the name touch; here the same wrapper listener also goes to the left
        // area when both exist.
        super.bindUserNameTouch(commentWrapper);
        if (commentWrapper != null) {
            View.OnTouchListener userNameListener = commentWrapper.getTouchListener();
            if (userNameListener != null) {
                if (leftLayout != null) {
                    leftLayout.setOnTouchListener(userNameListener);
                }
            }
        }
    }

    private void bindVipDesc(CommentWrapperImpl item, Comment currentComment) {
        if (vipDescView != null) {
            String vipDesc = currentComment.getVip_desc();
            // An empty VIP description hides the view with GONE, so it takes no space.
            if (StringUtils.isEmpty(vipDesc)) {
                vipDescView.setVisibility(View.GONE);
            } else {
                vipDescView.setText(vipDesc);
                vipDescView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setViewTags() {
        // Each tagged view gets the row position.
        if (userIcon != null) {
            userIcon.setTag(position);
        }
        if (userNameView != null) {
            userNameView.setTag(position);
        }
        if (userIcon != null) {
            userIcon.setTag(position);
        }
        if (leftLayout != null) {
            leftLayout.setTag(position);
        }
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        vipDescView = (TextView) rootView.findViewById(R.id.vip_description);
        checkStatusView = (TextView) rootView.findViewById(R.id.check_status);
        // Any of these three may be null if the layout lacks the id; every user of them checks for
        // null.
        leftLayout = (ViewGroup) rootView.findViewById(R.id.answer_left);
    }

    protected void bindCheckStatus(String checkStatus) {
        if (checkStatusView != null) {
            if (!StringUtils.isEmpty(checkStatus)) {
                checkStatusView.setText(checkStatus);
                checkStatusView.setVisibility(View.VISIBLE);
            } else {
                checkStatusView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.answer_header_layout;
    }


}

/*
 * Extends the image comment footer with a bar of head icons under comments flagged as god
 * comments. It hides the bar first, lets the parent bind the normal footer, then shows the bar
 * again only for a god comment that has either the current user's upvote or a non-empty user list.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.view.View;

import com.tencent.reading.comment.view.MultiHeadIconsBar;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class GodCommentFooter extends ImageCommentFooter {

    private MultiHeadIconsBar godIcons;

    public GodCommentFooter(Context context, int listType, int listMode) {
        super(context, listType, listMode);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.godIcons = itemView.findViewById(R.id.comment_multi_head_icon_bar);
    }

    @Override
    public void bindData(CommentWrapperImpl comment, int position) {
        // Hiding before the parent binds means every non-god comment ends with the bar gone,
        // whatever an earlier bind left visible.
        if (this.godIcons != null) {
            this.godIcons.setVisibility(View.GONE);
        }

        super.bindData(comment, position);
        // 显示god评论
        Comment c = getLatestComment(comment);
        if (c != null && c.isGodComment()) {
            if (this.godIcons == null) {
                return;
            }
            this.godIcons.setVisibility(View.VISIBLE);
            this.godIcons.setTag(c);
            // If the current user has upvoted, the bar is shown with showUpUsersWithMe. Otherwise
            // an empty user list hides the bar and returns. Both calls format the up count into
            // the same string resource and pass the comment's user list with the same numeric
            // arguments.
            if (c.isHadUp()) {
                this.godIcons.showUpUsersWithMe(String.format(Application.getInstance().getString(R.string.comment_god_up_num_text), c.getUpNum()),
                        3, c.getSysInfo_userlist(), 0, 0, DisplayUtils.dp2px(8), true);
            } else {
                if (c.getSysInfo_userlist().size() == 0) {
                    this.godIcons.setVisibility(View.GONE);
                    return;
                }
                this.godIcons.showUpUsers(String.format(Application.getInstance().getString(R.string.comment_god_up_num_text), c.getUpNum()),
                        3, c.getSysInfo_userlist(), 0, 0, DisplayUtils.dp2px(8));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_god_footer_layout;
    }
}

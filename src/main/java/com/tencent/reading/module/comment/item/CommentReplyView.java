/*
 * Shows the nested replies under a comment. In reply-list mode it renders the latest comment's
 * reply list and, when flagged, a see-more row, and picks one of two wrapper backgrounds; outside
 * that mode the whole area is hidden. Views and both drawables are fetched once in initViews and
 * reused on every bindData, after the superclass has bound. Each bind in reply-list mode also
 * reports an exposure of the reply entrance.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.CommentListReplyView;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.readingplus.R;

//楼中楼部分UI
public class CommentReplyView extends CommentViewHolder {
    /**
     * Used when the reply list is shown; replyBlockBackground is used when only the see-more row
     * is shown.
     */
    private Drawable replyBackground;
    private Drawable replyBlockBackground;
    private View replyWrapper;
    private CommentListReplyView replyListView;
    private LinearLayout replyContentArea, replyMore;
    private View arrowIcon;
    private TextLayoutView seeMoreText;

    public CommentReplyView(Context context, int commentListType, int mode) {
        super(context, commentListType, mode);
    }

    @Override
    protected void initViews() {
        replyContentArea = (LinearLayout) itemView.findViewById(R.id.comment_reply_content_area);
        replyMore = (LinearLayout) itemView.findViewById(R.id.comment_reply_more);
        seeMoreText = (TextLayoutView) itemView.findViewById(R.id.comment_reply_more_text);
        arrowIcon = itemView.findViewById(R.id.jiantou);
        replyListView = (CommentListReplyView) itemView.findViewById(R.id.comment_reply_content_continer);
        replyWrapper = itemView.findViewById(R.id.reply_wrapper);
        replyBackground = context.getResources().getDrawable(R.drawable.reply_comment_view_bg);
        replyBlockBackground = context.getResources().getDrawable(R.drawable.reply_comment_view_bg_block);
    }

    @Override
    public void bindData(CommentWrapperImpl data,int datapostion) {
        super.bindData(data, datapostion);
        Comment last1Comment = data.getLast1Comment();

        //首先判断是否显示楼中楼
        if (data.isReplyListMode()) {
            replyContentArea.setVisibility(View.VISIBLE);
            replyContentArea.setOnTouchListener(data.getTouchListener());
            replyContentArea.setTag(datapostion);

            //判断是否需要折叠
            int replySize = last1Comment == null
                    || last1Comment.getTotalReplyList() == null ? 0 : last1Comment.getTotalReplyList().size();
            if (replySize > 0) {
                replyListView.setReplyCommentShow(data.getLast1Comment(), getPosition());
                replyListView.setVisibility(View.VISIBLE);
                    arrowIcon.setVisibility(View.VISIBLE);

                if (last1Comment.isNeedShowSeeMoreReply()) {
                    replyMore.setVisibility(View.VISIBLE);
                    seeMoreText.setLayout(last1Comment.getSeeMoreReplyLayout());
                } else {
                    replyMore.setVisibility(View.GONE);
                }
                replyWrapper.setVisibility(View.VISIBLE);
                    setBackgroundKeepPadding(replyWrapper,replyBackground);


            } else {
                // With no replies, the wrapper stays visible only to hold a see-more row;
                // otherwise the wrapper, the row and the arrow are all hidden.
                replyListView.setVisibility(View.GONE);

                    if (last1Comment != null
                            && last1Comment.isNeedShowSeeMoreReply()) {
                        replyWrapper.setVisibility(View.VISIBLE);
                        replyMore.setVisibility(View.VISIBLE);
                            arrowIcon.setVisibility(View.VISIBLE);
                        seeMoreText.setLayout(last1Comment.getSeeMoreReplyLayout());
                            setBackgroundKeepPadding(replyWrapper,replyBlockBackground);
                    } else {
                        replyWrapper.setVisibility(View.GONE);
                        replyMore.setVisibility(View.GONE);
                            arrowIcon.setVisibility(View.GONE);
                    }

            }

            // Reported on every bind in this mode, whether or not replies or a see-more row are
            // shown, and last1Comment may be null here.
            ReportHelper.reportCommentReplyEntranceExposure(last1Comment);
        } else {
            replyContentArea.setVisibility(View.GONE);
        }

    }

    /**
     * 设置背景
     */
    public void setBackgroundKeepPadding(View view, Drawable drawable) {
        if (view == null || drawable == null)
            return;

        int paddingB = view.getPaddingBottom();
        int paddingT = view.getPaddingTop();
        int paddingL = view.getPaddingLeft();
        int paddingR = view.getPaddingRight();
        view.setBackgroundDrawable(drawable);
        view.setPadding(paddingL, paddingT, paddingR, paddingB);
    }

    @Override
    protected void onSkinChanged() {
        if(replyWrapper != null){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) replyWrapper.getLayoutParams();
            if(lp != null){
                lp.leftMargin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.comment_list_item_content_left_margin);
                lp.rightMargin = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.comment_content_parent_left_right_padding);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_reply_content_area;
    }
}

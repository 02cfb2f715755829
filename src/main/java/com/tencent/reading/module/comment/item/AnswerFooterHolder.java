/*
 * Footer row of an answer in a Q&A comment list: publish time, reply count and a like count with a
 * Lottie like icon. initViews finds these views by id in itemView. bindData runs the parent bind
 * first, then stops if the wrapper, its comment or the current comment is missing; otherwise it
 * fills time, likes and replies and tags the like views with the row position. Touches on the like
 * icon and area go to the wrapper's touch listener. A click on the reply area or icon opens the
 * answer detail list and sends a tracking event.
 */
package com.tencent.reading.module.comment.item;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.jump.AnswerDetailLauncher;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.comment.viewpool.ProxyActivity;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.model.HasItem;

import java.util.Properties;

public class AnswerFooterHolder extends CommentViewHolder {

    private TextView timeView;

    private TextView commentCount;

    private IconFont commentIcon;

    private View commentLayout;

    private TextView upCount;

    private View upLayout;

    /**
     * Lottie view whose progress shows the like state: 1.0 for liked, 0.0 for not liked.
     */
    private LottieAnimationView upIcon;

    public AnswerFooterHolder(Context context, int commentListType, int listMode) {
        super(context, commentListType, listMode);
    }

    @Override
    protected void initViews() {
        timeView = (TextView) itemView.findViewById(R.id.qa_time);
        commentCount = (TextView) itemView.findViewById(R.id.qa_comment_count);
        commentIcon = (IconFont) itemView.findViewById(R.id.qa_comment_icon);
        commentLayout = itemView.findViewById(R.id.qa_comment_layout);
        upCount = (TextView) itemView.findViewById(R.id.qa_up_count);
        upLayout = itemView.findViewById(R.id.qa_up_layout);
        upIcon = (LottieAnimationView) itemView.findViewById(R.id.up_icon);
    }

    @Override
    public void bindData(CommentWrapperImpl commentWrapper, int pos) {
        super.bindData(commentWrapper, pos);
        if (commentWrapper == null || commentWrapper.getComment() == null) {
            return;
        }
        if (commentWrapper.getComment() == null) {
            return;
        }
        // The row shows the comment chosen by getCurrentComment, not necessarily the wrapper's own
        // getComment.
        Comment comment = getCurrentComment(commentWrapper);
        if (comment == null) {
            return;
        }
        bindTime(comment);
        bindUpCount(comment, commentWrapper);
        bindReply(commentWrapper, comment);
        updateTags();
    }

    private void updateTags() {
        if (upIcon != null) {
            // Both like views carry the current row position as their tag, renewed on every bind.
            upIcon.setTag(position);
        }
        if (upLayout != null) {
            upLayout.setTag(position);
        }
    }

    private void bindTime(Comment comment) {
        if (timeView != null) {
            // pubTime is read as seconds and scaled to milliseconds: "1500000000.5" becomes
            // 1500000000500. The formatted text is stored back on the comment, so later binds skip
            // the parse.
            if (StringUtils.isEmpty(comment.getCommentTimeStr()) && !StringUtils.isEmpty(comment.getPubTime())) {
                comment.setCommentTimeStr(StringUtils.formatTime((long) (Double.parseDouble(comment.getPubTime()) * 1000)));
            }
            timeView.setText(comment.getCommentTimeStr());
        }
    }

    protected void bindUpCount(Comment comment, CommentWrapperImpl wrapper) {
        if (comment == null || upCount == null || upIcon == null) {
            return;
        }
        // Made visible first, then hidden again below when the comment hides its like count and
        // icon.
        upIcon.setVisibility(View.VISIBLE);
        if (comment.isShowUpCountAndIcon()) {
            upCount.setVisibility(View.VISIBLE);
            upIcon.setVisibility(View.VISIBLE);
            if (comment.isHadUp()) {
                upIcon.setProgress(1.0f);
            } else {
                // Any running like animation is stopped before the icon is reset to its first
                // frame.
                upIcon.cancelAnimation();
                upIcon.setProgress(0.0f);
            }
            upCount.setText(comment.getUpNum());
            // A listener is attached only when the wrapper supplies one.
            View.OnTouchListener upListener = wrapper.getTouchListener();
            if (upListener != null) {
                upIcon.setOnTouchListener(upListener);
                upLayout.setOnTouchListener(upListener);
            }
        } else {
            // INVISIBLE rather than GONE, so the row keeps its layout space when likes are hidden.
            upCount.setVisibility(View.INVISIBLE);
            upIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void bindReply(final CommentWrapperImpl wrapper, final Comment comment) {
        if (commentCount != null) {
            String replyCount = "";
            // An empty reply count or "0" hides the count (GONE); "12" shows "12".
            if (!StringUtils.isEmpty(comment.getReply_num()) && !"0".equals(comment.getReply_num())) {
                replyCount = comment.getReply_num();
            }
            if (StringUtils.isEmpty(replyCount)) {
                commentCount.setVisibility(View.GONE);
            } else {
                commentCount.setVisibility(View.VISIBLE);
                commentCount.setText(replyCount);
            }
            // One listener serves both the reply area and the reply icon.
            View.OnClickListener replyListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAnswerList(wrapper, comment);
                    boolean isMine = CommentHelper.isMine(comment);
                    Properties prop = new PropertiesSafeWrapper();
                    // articleID is added only when the context is a ProxyActivity whose real
                    // activity exposes an item; an item of null gives an empty id.
                    if (context instanceof ProxyActivity) {
                        Activity realActivity = ((ProxyActivity) context).getRealContext();
                        if (realActivity instanceof HasItem) {
                            Item item = ((HasItem) realActivity).getItem();
                            prop.put("articleID", item == null ? "" : item.getId());
                        }
                    }
                    // The event always carries the fixed article_type "88", the reply id and
                    // whether the comment is the user's own.
                    prop.put("article_type", "88");
                    prop.put("reply_id", comment.getReplyId());
                    prop.put("is_me", isMine);
                    BossReporter.trackEventWithProps(context, "boss_detail_qa_reply_answer", prop);
                }
            };
            commentLayout.setOnClickListener(replyListener);
            if (commentIcon != null) {
                commentIcon.setVisibility(View.VISIBLE);
                commentIcon.setOnClickListener(replyListener);
            }
        }
    }

    private void openAnswerList(CommentWrapperImpl wrapper, Comment comment) {
        AnswerDetailLauncher.newIntent(context, wrapper, comment, 1, "answer_list").start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.answer_footer_layout;
    }


}

/*
 * Comment controller for PK topic pages whose comment view is a PkDetailCommentView. It wires the
 * title bar's right button to a share list and the bottom writing bar's input button to the page's
 * write-comment call. It binds the writing bar and the PK topic view to the current item and vote
 * data, and keeps the bar's comment count current. setItem updates the share manager before
 * rebinding the header, so the writing bar receives a share manager already pointed at the new
 * item and channel. The empty view is placed over the list's anchor, below the PK topic view, and
 * added only once.
 */
package com.tencent.reading.module.comment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.TopicPkInfo;
import com.tencent.reading.module.webdetails.DetailPageHost;
import com.tencent.reading.module.webdetails.DetailsCallback;
import com.tencent.reading.module.webdetails.cascadecontent.TopicPkView;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

public class PkCommentController extends CommentBaseController {

    private TopicPkView pkTopicView;

    /**
     * Created in the constructor and kept for the controller's lifetime. It is shared with the
     * writing bar in bindHeader.
     */
    private ShareManager shareManager;

    public PkCommentController(Context context, DetailPageHost pageHost, DetailsCallback detailsCallback, CommentController.Callback mControllerListener, CommentRecyclerView commentView, CommentController commentController) {
        super(context, pageHost, detailsCallback, mControllerListener, commentView, commentController);
        shareManager = new ShareManager(context);
    }



    @Override
    protected void bindListeners() {
        super.bindListeners();
        // The listeners are wired only when the view is a PkDetailCommentView, whose title view is
        // cast to TitleBar here.
        if (commentView != null && commentView instanceof PkDetailCommentView) {
            ((TitleBar) commentView.getTitleView()).setOnRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareManager.showShareList(context, 101);
                }
            });
            ((PkDetailCommentView) commentView).getWritingCommentView().setInputBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While input is locked, taps on the input box are dropped instead of opening
                    // the comment writer.
                    if (inputLocked) {
                        return;
                    }
                    if (pageCallback != null) {
                        pageCallback.onWriteComment("bottom_bar", "input_box");
                    }
                }
            });
        }
    }

    @Override
    public void onCommentCountChanged(int commentCount) {
        super.onCommentCountChanged(commentCount);

        // The writing bar's count follows every change, after the base controller has applied it.
        if (commentView != null && commentView instanceof PkDetailCommentView) {
            WritingCommentView writingCommentView = ((PkDetailCommentView) commentView).getWritingCommentView();
            if (writingCommentView != null) {
                writingCommentView.setCommentNum(commentCount);
            }
        }
    }

    @Override
    protected void bindHeader() {
        super.bindHeader();

        // Clears the title text left by the base header binding. commentView is used here before
        // the null check below.
        TextView titleTextView = commentView.getCommentTitleTextView();
        if (titleTextView != null) {
            titleTextView.setText("");
        }

        if (commentView != null && commentView instanceof PkDetailCommentView) {
            WritingCommentView writingCommentView = ((PkDetailCommentView) commentView).getWritingCommentView();
            if (writingCommentView != null) {
                // The bar is bound to the current channel and item, handed the share manager, then
                // refreshed so its state matches them.
                writingCommentView.setItem(channelId, item);
                writingCommentView.setShareManager(shareManager);
                writingCommentView.updateViewState();
            }
        }
    }

    @Override
    public void bindPkData() {
        // Pk data
        TopicPkInfo.TopicPkData pkData = ((PkCommentPresenter) pageCallback).getPkData();

        // Requires a PkCommentPresenter callback and a PkDetailCommentView. The topic view is kept
        // in a field because showEmptyView uses its height.
        pkTopicView = ((PkDetailCommentView) commentView).getTopicPkView();

        if (pkTopicView != null) {
            pkTopicView.setData(pkData, item);
            pkTopicView.hideForwardButton();
            pkTopicView.showBottomDivider();
            pkTopicView.setTitleTextSize(20);
        }

    }

    @Override
    public void showEmptyView() {
        // The emptyAdded flag ensures the empty view is added to the comment view only once.
        if (emptyAdded) {
            return;
        }

        // empty view
        View emptyView = commentView.getEmptyView();

        listView.setFootViewAddMore(true, false, false);

        RelativeLayout.LayoutParams emptyViewParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The empty view spans the anchor view's vertical extent. Its top margin equals the PK
        // topic view's height, so it starts just below that view. bindPkData must have run first,
        // and a topic view not yet laid out gives a margin of 0.
        emptyViewParams.addRule(RelativeLayout.ALIGN_TOP, anchorView.getId());
        emptyViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorView.getId());
        emptyViewParams.topMargin = pkTopicView.getHeight();

        commentView.addView(emptyView, emptyViewParams);

        emptyAdded = true;
        // Tapping the sofa area opens the comment writer with the "comment"/"blank" source pair.
        emptyView.findViewById(R.id.comment_sofa_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageCallback.onWriteComment("comment", "blank");
            }
        });
    }

    @Override
    public void setItem(Item mItem, String channelId) {
        super.setItem(mItem, channelId);
        // The share manager follows the item and channel set here, and the writing bar is bound to them.
        shareManager.setNewsItem(mItem);
        shareManager.setChannelId(channelId);
        bindHeader();
    }

    /**
     * Lets the writing bar show its input, only on a PkDetailCommentView that has a writing bar.
     */
    public void showWritingInput() {
        if (commentView != null && commentView instanceof PkDetailCommentView) {
            WritingCommentView writingCommentView = ((PkDetailCommentView) commentView).getWritingCommentView();
            if (writingCommentView != null) {
                writingCommentView.setCanShow(true);
            }
        }
    }

    @Override
    protected void doNothing() {

    }


}

/*
 * Receives "refresh.comment.number.action" broadcasts carrying an item id and a comment count, and
 * pushes that count into the views of the matching detail page. Each constructor fills a different
 * subset of views and leaves the rest null, and onReceive updates only the non-null ones. These
 * include a count text view, the writing-comment bar, the title view, a DetailView, and JavaScript
 * calls into the WebView. setItemId can change which item the receiver answers to after it is
 * built.
 */
package com.tencent.reading.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.reading.comment.format.CommentCountFormatter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.webdetails.DetailView;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;
import com.tencent.reading.ui.view.NewsTitleView;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.thinker.bizmodule.qa.QaContentActivity;

/**
 * One receiver serves one item id and pushes the new count to whichever views it was built with.
 */
public class RefreshCommentNumBroadcastReceiver extends BroadcastReceiver {
    /**
     * Only broadcasts whose item id equals this value update the page views.
     */
    private String itemId;
    private TextView countTextView;
    private WebView detail;
    private WritingCommentView commentView;
    private NewsTitleView titleView;
    /**
     * Set only by the five-argument constructor; it gates the mark-count JavaScript update.
     */
    private DetailView detailPage;

    /**
     * Sets every field to its default first, then stores the given values; this variant is the
     * only one that sets countTextView.
     */
    public RefreshCommentNumBroadcastReceiver(String itemId, TextView countTextView, WebView detail, WritingCommentView commentView) {
        this.itemId = "";
        this.countTextView = null;
        this.detail = null;
        this.commentView = null;
        this.adapter = null;
        this.cardTotalComment = null;
        this.itemId = itemId;
        this.countTextView = countTextView;
        this.detail = detail;
        this.commentView = commentView;
    }

    /**
     * Variant for pages that show the count in a NewsTitleView instead of a plain TextView.
     */
    public RefreshCommentNumBroadcastReceiver(String itemId, WebView detail, WritingCommentView commentView, NewsTitleView titleView) {
        this.itemId = "";
        this.countTextView = null;
        this.detail = null;
        this.commentView = null;
        this.adapter = null;
        this.cardTotalComment = null;
        this.itemId = itemId;
        this.titleView = titleView;
        this.detail = detail;
        this.commentView = commentView;
    }

    /**
     * Variant that also updates a DetailView, which enables its title bar and mark-count updates.
     */
    public RefreshCommentNumBroadcastReceiver(String itemId, DetailView detailPage, WebView detail, WritingCommentView commentView, NewsTitleView titleView) {
        this.itemId = "";
        this.countTextView = null;
        this.detail = null;
        this.commentView = null;
        this.adapter = null;
        this.cardTotalComment = null;
        this.itemId = itemId;
        this.detailPage = detailPage;
        this.detail = detail;
        this.commentView = commentView;
        this.titleView = titleView;
    }

    private PullRefreshListAdapter<Item> adapter = null;
    private TextView cardTotalComment = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action falls through and does nothing.
        if (intent != null && "refresh.comment.number.action".equals(intent.getAction())) {
            try {
                // A missing item id extra leaves "" and a missing count leaves 0.
                String str = "";
                if (intent.hasExtra("refresh_comment_item_id")) {
                    str = intent.getStringExtra("refresh_comment_item_id");
                }
                int i = 0;
                if (intent.hasExtra("refresh_comment_number")) {
                    i = intent.getIntExtra("refresh_comment_number", 0);
                }
                // Only the view updates below depend on the id match; the adapter update further
                // down does not.
                if (this.itemId != null && this.itemId.equals(str)) {
                    if (this.detail != null) {
                        // The WebView is told the count only when a DetailView is present, e.g. a
                        // count of 12 produces tna.updateMarkCount('12', formatted 12).
                        if (detailPage != null) {
                            detailPage.setCommentCount(i);
                            detailPage.initTitleBarContentDes();
                            this.detail.loadUrl("javascript:tna.updateMarkCount('" + Integer.toString(i) + "','" + CommentCountFormatter.formatCount(String.valueOf(i)) + "')");
                        }
                        // QA pages get a separate answer-count call, chosen by the type of the
                        // context that delivered the broadcast.
                        if (context instanceof QaContentActivity) {
                            this.detail.loadUrl("javascript:tna.updateQaAnswerCount('" + Integer.toString(i) + "','" + CommentCountFormatter.formatQaCount(String.valueOf(i)) + "')");
                        }
                    }
                    if (this.commentView != null) {
                        this.commentView.setCommentNum(i);
                    }
                    if (this.countTextView != null) {
                        // Shows the raw number with no formatting.
                        this.countTextView.setText(i + "");
                    }
                    if (this.titleView != null) {
                        this.titleView.updateTitleCardScroll(i);
                    }
                    if (cardTotalComment != null) {
                        CommentCountFormatter.applyCount(cardTotalComment, String.valueOf(i), Boolean.valueOf(false));
                    }
                }
                // The adapter, when present, receives the count for whichever item id the
                // broadcast named, matching or not.
                if (this.adapter != null) {
                    this.adapter.onCount(str, (long) i);
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        return;
    }

    /**
     * Lets the same receiver follow a different item without being registered again.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}

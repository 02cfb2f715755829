/*
 * Shows a like icon and count for a RecordItem and turns each tap into a like or unlike.
 * setRecordItem reads the like state from MarkPrefs or CommentPrefs, draws the icon and count, and
 * attaches the click listener. A tap either calls toggleAgree at once or, when login is required
 * and no usable account exists, opens a login dialog and toggles after a later login event.
 * toggleAgree changes the count right away, reports the action, stores the new local state, and
 * sends a network request only when liking. The view is its own HttpCallback, and its callbacks
 * act only on responses tagged FULL_HTML_CONTENT.
 */
package com.tencent.reading.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.cache.NewsCache;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.model.pojo.FullNewsDetail;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.CommentArgs;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.shareprefrence.CommentPrefs;
import com.tencent.reading.shareprefrence.MarkPrefs;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.user.model.RecordItem;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.bizmodule.qa.AnswerDetailActivity;
import com.tencent.thinker.bizmodule.qa.QaContentActivity;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MarkView extends LinearLayout implements HttpCallback {

    private TextView upCountView;
    /**
     * Count shown next to the icon. It changes before any server reply, and an unlike never takes
     * it below zero.
     */
    private long agreeCount = 0;
    private LottieAnimationView upIconView;
    private RecordItem recordItem;
    /**
     * Constructor context, kept to choose the up-vote type by host activity and to start the login
     * dialog.
     */
    private Context context;

    public MarkView(Context context) {
        this(context, null);
    }

    public MarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Called from the constructor, so both child views exist before setRecordItem runs.
     */
    protected void initView() {
        inflate(getContext(), R.layout.user_detail_mark_view, this);
        upIconView = (LottieAnimationView) findViewById(R.id.up_icon);
        upCountView = (TextView) findViewById(R.id.up_count);
    }

    public void setRecordItem(RecordItem recordItem) {
        if (recordItem == null) {
            return;
        }
        this.recordItem = recordItem;
        agreeCount = recordItem.getAgreeCount();
        // The item counts as liked if either store holds it, so mark-type and comment-type likes
        // both show as liked.
        boolean upState = MarkPrefs.isMarked(recordItem.getCommentId(), recordItem.getReplyId())
                || CommentPrefs.isUpComment(recordItem.getCommentId(), recordItem.getReplyId());
        // A liked item whose server count is zero or less still shows 1, for example a count of 0
        // plus a stored like displays 1.
        if (upState && agreeCount <= 0) {
            agreeCount = 1;
        }
        String countStr = StringUtils.formatCount(agreeCount);
        upCountView.setText(agreeCount == 0 ? "赞" : countStr);
        // Cancelling first keeps a running animation from overwriting the set frame; progress 1.0
        // shows the filled end frame with no animation.
        if (upState) {
            upIconView.cancelAnimation();
            upIconView.setProgress(1.0f);
        } else {
            upIconView.setProgress(0.0f);
            upIconView.cancelAnimation();
        }
        // Clicks are attached only here, so a view that never receives a non-null RecordItem
        // ignores taps.
        upIconView.setOnClickListener(clickListener);
        upCountView.setOnClickListener(clickListener);
        ViewUtils.expandClickArea(upIconView, R.dimen.user_detail_record_expand_click);
        ViewUtils.expandClickArea(upCountView, R.dimen.user_detail_record_expand_click);
    }

    private void toggleAgree() {
        // When offline, only a warning appears; the count, prefs and server are all left
        // unchanged.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(getContext().getString(R.string.string_http_data_nonet));
            return;
        }
        // Read from prefs, not from the icon: 0 means not yet liked, so this tap likes; 1 means
        // this tap unlikes.
        int type = (MarkPrefs.isMarked(recordItem.getCommentId(), recordItem.getReplyId())
                || CommentPrefs.isUpComment(recordItem.getCommentId(), recordItem.getReplyId())) ? 1 : 0;
        String commentId = recordItem.getCommentId();
        String replyId = recordItem.getReplyId();
        String id = recordItem.getArticleId();
        String replycoralUid = recordItem.getCoralUid();
        String commentUin = recordItem.getUin();
        String cattr = recordItem.getCattr();
        if (type == 0) {
            // Pre-increment so the text already includes the new like, for example 4 becomes 5.
            upCountView.setText(StringUtils.formatCount(++agreeCount));
            upIconView.playAnimation();
            ReportHelper.reportReplyClick(getContext(), "up");
        } else {
            // Clamped at zero; a count of 1 that setRecordItem raised from 0 drops back to 0 and
            // shows "赞".
            agreeCount--;
            if (agreeCount < 0) {
                agreeCount = 0;
            }
            upIconView.cancelAnimation();
            upIconView.setProgress(0.f);
            upCountView.setText(agreeCount > 0 ? StringUtils.formatCount(agreeCount) : "赞");
            ReportHelper.reportReplyClick(getContext(), "down");
        }
        // Action "1" is reported for a like and "2" for an unlike.
        ElementAreaReport.create().setArea("list_comment")
                .setAction(BossCommonParams.forAction(type == 0 ? "1" : "2"))
                .setElement(BossCommentParams.forComment(id, commentUin, commentId, replyId, ""))
                .withParam("root_reply_id", recordItem.getRootId())
                .withParam("last_reply_id", recordItem.getReplyId())
                .send();
        // Mark types 0 and 1 are stored as marks, type 2 as a comment up-vote
        switch (recordItem.getMarks().getType()) {
            case 0:
            case 1:
                if (type == 0) {
                    MarkPrefs.saveMark(commentId, replyId);
                    // This view receives the reply. An unlike only deletes local state and sends
                    // no request.
                    TaskExecutor.execute(NewsApiRequests.getInstance().createUpMarksRequest(id, commentId, replyId, ""), this);
                } else {
                    MarkPrefs.removeMark(commentId, replyId);
                }
                break;
            case 2:
                if (type == 0) {
                    CommentPrefs.saveUpComment(commentId, replyId);
                    // upType stays empty unless the host is one of the two QA activities; if both
                    // checks match, the second value wins.
                    String upType = "";
                    if (context != null) {
                        if (context instanceof QaContentActivity) {
                            upType = "88";
                        }
                        if (context instanceof AnswerDetailActivity) {
                            upType = "334";
                        }
                    }
                    TaskExecutor.execute(NewsApiRequests.getInstance().createSupportCommentRequest(id, commentId, replycoralUid, commentUin, replyId, cattr, upType, null), this);
                } else {
                    CommentPrefs.removeUpComments(new String[]{replyId}, commentId);
                }
                break;
        }
        // Posted for every mark type. It carries the ids and the new count as a string.
        EventBus.getInstance().post(new CommentArgs(commentId, replyId, String.valueOf(agreeCount)));
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object data) {
        // A null request or tag ends the callback before any cast.
        if (request == null || request.getTag() == null) {
            return;
        }
        if (request.getTag().equals(HttpTagDispatch.HttpTag.FULL_HTML_CONTENT)) {
            // The cast depends on the tag check. The comment number is rewritten from
            // Item.getCommentOrPushCommentCount.
            FullNewsDetail fullNewsDetail = (FullNewsDetail) data;
            Item item = fullNewsDetail.getmItem();
            item.setCommentNum("" + Item.getCommentOrPushCommentCount(item));
            // Only article type "0" has its detail saved to NewsCache under the item id and
            // "news".
            if ("0".equals(item.getArticletype())) {
                NewsCache newsCache = new NewsCache(item.getId(), "news");
                newsCache.setDetail(fullNewsDetail.getmDetail());
                newsCache.save();
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode resultCode, String errMsg) {
        // Error and cancel show the same tip for full-content requests; other tags are ignored.
        if (request.getTag().equals(HttpTagDispatch.HttpTag.FULL_HTML_CONTENT)) {
            TipsToaster.getInstance().showPlain("无法获取原文信息");
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        if (request.getTag().equals(HttpTagDispatch.HttpTag.FULL_HTML_CONTENT)) {
            TipsToaster.getInstance().showPlain("无法获取原文信息");
        }
    }

    // Toggles once after the next account event that reports a login
    private void subscribeLoginThenToggle() {
        // A raw Action1, so call casts each event to AccountEvent before checking it.
        Action1 eventAction = new Action1() {
            public void onAccountEvent(AccountEvent event) {
                // Any other event type is ignored, and it still ends the subscription.
                if (event.mEventType == 1) {
                    toggleAgree();
                }
            }

            @Override
            public void call(Object event) {
                onAccountEvent((AccountEvent)event);
            }
        };
        // take(1) ends the subscription after the first AccountEvent of any type. The toggle runs
        // on the main thread because it updates views.
        EventBus.getInstance().observe(AccountEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).take(1)
                .subscribe(eventAction);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (recordItem == null) {
                return;
            }
            // A freeLogin value of "1" skips the account check and toggles at once.
            if (!"1".equals(recordItem.getFreeLogin())) {
                if (AccountManager.getInstance().getUserInfo() == null
                        || !AccountManager.getInstance().getUserInfo().isAvailable()) {
                    // The subscription is set up before the login dialog opens, so a login
                    // reported while it is open is not missed.
                    subscribeLoginThenToggle();
                    LoginFloatDialogActivity.startLoginActivity(context, false, true, 0,
                            LoginFloatDialogActivity.class);
                    return;
                }
            }
            toggleAgree();
        }
    };
}

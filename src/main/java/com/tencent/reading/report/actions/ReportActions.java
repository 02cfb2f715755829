/*
 * Starts user reports of news, comments and channels, and turns the report page's JSON result back
 * into app state. News, comment and channel reports open a web page through the router at once
 * when the account is available. Otherwise they show the login dialog first, and open the page
 * from the first account event only if its mEventType is 1. Each page URL is the remotely
 * configured report URL plus a type code and the target's ids, with a debug flag added on the test
 * server. Item reports skip the login check and show a ReportDialog instead. A parsed result posts
 * a news deletion or a comment event on the EventBus, and the subscribe and mark helpers let a
 * view receive comment events and flag the matching comment as reported.
 */
package com.tencent.reading.report.actions;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.comment.event.CommentEvent;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.dislike.ReportDialog;
import com.tencent.reading.event.newsdetail.NewsDeletionEvent;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.module.comment.CommentListAdapter;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.share.ShareOperator;
import com.tencent.reading.shareprefrence.CommentPrefs;
import com.tencent.reading.ui.adapter.CommentListData;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.share.ShareData;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ReportActions {
    /**
     * Opens the news report page at once when the account is available; otherwise shows the login
     * dialog first and opens the page only after that login ends.
     */
    // The names below are the ones some callers use for the reports of this class.
    public static void reportArticle(Context context, String aid, int isLive) {
        reportNews(context, aid, isLive);
    }

    public static void startReport(Context context, String aid, int isLive) {
        reportNews(context, aid, isLive);
    }

    /**
     * Goes through reportChannel, so the same login gating and channel page apply.
     */
    public static void reportMediaAccount(Context context, String channelId, String channelName) {
        reportChannel(context, channelId, channelName);
    }

    /**
     * Unlike the news, comment and channel reports, this shows the dialog right away without
     * checking the account.
     */
    public static void reportDislike(Context context, Item item, boolean isFromDetail, String from) {
        reportItem(context, item, isFromDetail, from);
    }

    /**
     * Forwards to the BossReporter in com.tencent.reading.report, not the delegate class in the
     * boss package.
     */
    public static void trackEvent(Context context, String event) {
        BossReporter.trackEvent(context, event);
    }

    public static void reportNews(Context context, String aid, int isLive) {
        if (AccountManager.getInstance().getAccount().isAvailable()) {
            openNewsReportPage(context, aid, isLive);
        } else {
            // Only a weak reference is captured, so the pending login subscription does not keep
            // the context alive; if it has been collected by the time the event arrives, nothing
            // opens.
            final WeakReference<Context> contextRef = new WeakReference<>(context);
            loginForReport(context)
                    .take(1)
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object event) {
                            onLoginResult((AccountEvent) event);
                        }

                        public void onLoginResult(AccountEvent event) {
                            // take(1) means only the first account event is seen; if its
                            // mEventType is anything other than 1, the report is dropped and the
                            // user must start it again.
                            if (event.mEventType == 1) {
                                Context ctx = contextRef.get();
                                if (ctx != null) {
                                    openNewsReportPage(ctx, aid, isLive);
                                }
                            }
                        }
                    });
        }
    }

    public static void reportItemWithShare(Context context,
                                           Item item,
                                           ShareData shareData,
                                           ShareOperator shareOperator,
                                           boolean isFromDetail,
                                           String from) {
        // shareData and shareOperator are dereferenced directly, so both must be non-null; they
        // add the channel id, list position and item view that reportItem leaves unset.
        ReportDialog dialog = new ReportDialog(context);
        dialog.setItem(item)
                .setFlag(isFromDetail)
                .setChannelId(shareData.channelId)
                .setPosition(shareOperator.channelItemPosition)
                .setItemView(shareOperator.channelItemView)
                .setSource(from)
                .show();
    }

    public static void reportItem(Context context, Item item, boolean isFromDetail, String from) {
        ReportDialog dialog = new ReportDialog(context);
        dialog.setItem(item)
                .setFlag(isFromDetail)
                .setSource(from)
                .show();
    }

    public static void reportComment(Context context, String commentId, String replyId) {
        // Same login-gated flow as reportNews, but it ends in the comment report page.
        if (AccountManager.getInstance().getAccount().isAvailable()) {
            openCommentReportPage(context, commentId, replyId);
        } else {
            final WeakReference<Context> contextRef = new WeakReference<>(context);
            loginForReport(context)
                    .take(1)
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object event) {
                            onLoginResult((AccountEvent) event);
                        }

                        public void onLoginResult(AccountEvent event) {
                            if (event.mEventType == 1) {
                                Context ctx = contextRef.get();
                                if (ctx != null) {
                                    openCommentReportPage(ctx, commentId, replyId);
                                }
                            }
                        }
                    });
        }
    }

    public static void reportChannel(Context context, String channelId, String channelName) {
        // Same login-gated flow as reportNews, but it ends in the channel report page.
        if (AccountManager.getInstance().getAccount().isAvailable()) {
            openChannelReportPage(context, channelId, channelName);
        } else {
            final WeakReference<Context> contextRef = new WeakReference<>(context);
            loginForReport(context)
                    .take(1)
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object event) {
                            onLoginResult((AccountEvent) event);
                        }

                        public void onLoginResult(AccountEvent event) {
                            if (event.mEventType == 1) {
                                Context ctx = contextRef.get();
                                if (ctx != null) {
                                    openChannelReportPage(ctx, channelId, channelName);
                                }
                            }
                        }
                    });
        }
    }

    private static Observable<AccountEvent> loginForReport(Context context) {
        // The login source code 59 and the hidden tips flag go to the login activity, and the
        // returned observable carries the account events that the report methods wait on.
        Bundle data = new Bundle();
        data.putInt("com.tencent.reading.login_from", 59);
        data.putBoolean("com.tencent.reading.login_is_show_tips", false);
        return LoginFloatDialogActivity.startLoginActivity(context, data, LoginFloatDialogActivity.class);
    }

    private static void openNewsReportPage(Context context, String aid, int isLive) {
        Bundle data = new Bundle();
        String reportUrl = RemoteConfigHelper.getInstance().getRemoteConfig().getReportUrl();
        // For example, with report URL "R", aid "a1", isLive 0 and the test server on, this builds
        // "R?type=0&newsid=a1&debug=1&isLive=0"; here the debug flag comes before isLive, and the
        // ids are appended as given.
        String url = reportUrl
                + "?type=" + "0"
                + "&newsid=" + aid
                + (DebugHelperService.getInstance().isTestServer() ? "&debug=1" : "")
                + "&isLive=" + isLive;
        data.putString("com.tencent.reading.url", url);
        // The title text comes from R.string.report and the show_title flag makes the browse page
        // display it; the comment and channel pages set the same two extras.
        data.putString("com.tencent.reading.newsdetail", context.getResources().getString(R.string.report));
        data.putBoolean("com.tencent.reading.show_title", true);
        Router.buildRequestFromString(context, "/detail/web/browse")
                .setExtras(data)
                .open();
    }

    private static void openCommentReportPage(Context context, String commentId, String replyId) {
        Bundle data = new Bundle();
        String reportUrl = RemoteConfigHelper.getInstance().getRemoteConfig().getReportUrl();
        // With report URL "R", comment "c1" and reply "r1" off the test server, this builds
        // "R?type=1&commentid=c1&replyid=r1".
        String url = reportUrl
                + "?type=" + "1"
                + "&commentid=" + commentId
                + "&replyid=" + replyId
                + (DebugHelperService.getInstance().isTestServer() ? "&debug=1" : "");
        data.putString("com.tencent.reading.url", url);
        data.putString("com.tencent.reading.newsdetail", context.getString(R.string.report));
        data.putBoolean("com.tencent.reading.show_title", true);
        Router.buildRequestFromString(context, "/detail/web/browse")
                .setExtras(data)
                .open();
    }

    /**
     * Type 3 marks a channel report; the channel name is URL-encoded before it is appended.
     */
    private static void openChannelReportPage(Context context, String channelId, String channelName) {
        Bundle data = new Bundle();
        String reportUrl = RemoteConfigHelper.getInstance().getRemoteConfig().getReportUrl();
        // With report URL "R", id "7" and name "a b", this builds
        // "R?type=3&chlID=7&chlName=a%20b", because Uri.encode turns the space into %20.
        String url = reportUrl
                + "?type=" + "3"
                + "&chlID=" + channelId
                + "&chlName=" + Uri.encode(channelName)
                + (DebugHelperService.getInstance().isTestServer() ? "&debug=1" : "");
        data.putString("com.tencent.reading.url", url);
        data.putString("com.tencent.reading.newsdetail", context.getString(R.string.report));
        data.putBoolean("com.tencent.reading.show_title", true);
        Router.buildRequestFromString(context, "/detail/web/browse")
                .setExtras(data)
                .open();
    }

    public static boolean isNewsReportData(JSONObject json) {
        // optString returns "" for a missing key and converts non-string values, so a numeric type
        // 0 also matches, while a missing or empty aid fails the check.
        return json != null
                && "0".equals(json.optString("type"))
                && json.optJSONObject("data") != null
                && !json.optJSONObject("data").optString("aid").isEmpty();
    }

    public static boolean isCommentReportData(JSONObject json) {
        // Both cid and replyid must be non-empty; a result that has only a comment id is not
        // treated as a comment report.
        return json != null
                && "1".equals(json.optString("type"))
                && json.optJSONObject("data") != null
                && !json.optJSONObject("data").optString("cid").isEmpty()
                && !json.optJSONObject("data").optString("replyid").isEmpty();
    }

    public static void handleReportResult(JSONObject json) {
        // Results without both keys are ignored before either type check runs.
        if (json == null || !json.has("type") || !json.has("data")) {
            return;
        }
        if (isNewsReportData(json)) {
            // The news branch is tried first; a result of any type other than "0" or "1" falls
            // through both branches and does nothing.
            NewsDeletionEvent event = new NewsDeletionEvent(ReportActions.class, 2);
            event.aid = json.optJSONObject("data").optString("aid");
            event.deleted = true;
            EventBus.getInstance().post(event);
        } else if (isCommentReportData(json)) {
            String commentId = json.optJSONObject("data").optString("cid");
            String replyId = json.optJSONObject("data").optString("replyid");
            CommentEvent event = new CommentEvent(ReportActions.class);
            event.commentId = commentId;
            event.replyId = replyId;
            EventBus.getInstance().post(event);
            // The pair is also saved in CommentPrefs after the event is posted.
            CommentPrefs.saveReportComment(commentId, replyId);
        }
    }

    public static void subscribeReportEvents(View view, Action1<CommentEvent> onNext) {
        // If either argument is null, nothing is subscribed. bindView ends the subscription when
        // the view detaches, and observeOn delivers each event on the main thread so the callback
        // can touch views.
        if (view != null && onNext != null) {
            EventBus.getInstance()
                    .observe(CommentEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleAndroid.bindView(view))
                    .subscribe(onNext);
        }
    }

    public static void markReportedInList(CommentEvent event, CommentListData data) {
        // Both ids must be non-empty, because the match below compares them with equals.
        if (event != null && !TextUtils.isEmpty(event.commentId)
                && !TextUtils.isEmpty(event.replyId) && data != null) {
            List<Comment[]> comments = data.getComments();
            if (CollectionUtils.isEmpty(comments)) {
                return;
            }
            for (Comment[] commentArray : comments) {
                if (commentArray == null || commentArray.length == 0) {
                    continue;
                }
                // Only the last element of each array is compared against the event; earlier
                // elements are never marked.
                Comment c = commentArray[commentArray.length - 1];
                if (event.commentId.equals(c.commentid) && event.replyId.equals(c.reply_id)) {
                    c.isReported = true;
                    // Only the first match is marked; any later duplicates keep their old state.
                    break;
                }
            }
        }
    }

    public static void markReportedInAdapter(CommentEvent event, CommentListAdapter adapter) {
        if (event != null && !TextUtils.isEmpty(event.commentId)
                && !TextUtils.isEmpty(event.replyId) && adapter != null) {
            if (adapter.getItemCount() <= 0) {
                return;
            }
            // Same matching rule as markReportedInList, applied to each adapter item's comment
            // array; null items and empty arrays are skipped.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                CommentWrapperImpl wrapper = adapter.getItem(i);
                if (wrapper == null) {
                    continue;
                }
                Comment[] commentArray = wrapper.getComment();
                if (commentArray == null || commentArray.length == 0) {
                    continue;
                }
                Comment c = commentArray[commentArray.length - 1];
                if (event.commentId.equals(c.commentid) && event.replyId.equals(c.reply_id)) {
                    c.isReported = true;
                    break;
                }
            }
        }
    }

    public interface ReportCallback {
        void reportSuccess(JSONObject body);

        void closeWindow();
    }
}

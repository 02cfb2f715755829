/*
 * Runs the long-press action menu for a comment: the owner gets an ActionCallback through its
 * ListenerRegistrar, calls showItems to set button labels, ids, a count and a ResultCallback, then
 * calls showPopup with the comment, its text, related comments and anchor view. The popup opens at
 * the screen point of the last ACTION_DOWN that the owner forwarded to onTouchEvent. A button
 * click dispatches by view id to open the article, delete after confirmation, agree, forward,
 * copy, share or report, often with analytics events, and then dismisses the popup, which clears
 * the anchor's text highlight. All actions read the comment state stored by the last showPopup.
 */
package com.tencent.reading.user.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.comment.publish.CommentManager;
import com.tencent.reading.login.activity.LoginActivity;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.mediacenter.UserCenterActivity;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.actions.CommentActions.CommentShareTask;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.actions.ReportActions;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.shareprefrence.CommentPrefs;
import com.tencent.reading.ui.view.ActionBarPopupWindow;
import com.tencent.reading.ui.view.PopupActionBar;
import com.tencent.reading.user.message.UserMessageActivity;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.bizmodule.qa.AnswerDetailActivity;
import com.tencent.thinker.bizmodule.qa.QaContentActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.state.AccountState;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * 评论显示菜单操作。主要负责赞、转发、复制、分享、举报、删除等操作
 */
public class CommentActionHelper {
    /**
     * Taken from the parent view; instanceof checks against host activities later choose report
     * areas, analytics event names and the agree request's cattr.
     */
    private Context context;
    /**
     * Holds the most recent delete confirmation dialog built by showDeleteDialog.
     */
    private Dialog dialog;
    /**
     * Inflated once in the constructor; its buttons are rebuilt from actionItems on every
     * showPopup.
     */
    private PopupActionBar actionBar;
    private ActionBarPopupWindow popupWindow = null;
    private ViewGroup parent;

    /* 长按触摸时间的屏幕坐标 */

    private float rawX = 0;
    /**
     * Screen coordinates of the last ACTION_DOWN, used to place the popup; both stay 0 until
     * onTouchEvent has seen a down event.
     */
    private float rawY = 0;

    /* 长按触摸时间的相对坐标 */

    private float touchX = 0;
    private float touchY = 0;

    /* 操作评论内容 */

    String commentText;
    private Comment comment;
    /**
     * Handed whole to the share task; shareComment does nothing when this is null or empty.
     */
    private Comment[] relatedComments;

    /**
     * Set just before the agree request is sent and cleared only when un-agreeing, so further taps
     * on the same reply return early while it holds that id.
     */
    private String upReplyId = "";    // 处理频繁点击顶, 记录上次点赞的评论id
    /**
     * Shared by toggleAgree and reportComment; reportComment refreshes it only when sourceType is
     * not 0, otherwise it sends whatever value was stored last, initially "".
     */
    private String commentId = "";

    private ActionItems actionItems;
    private ResultCallback resultCallback;

    /**
     * Replaced by the constructor's commentFrom; openDetailPage maps 2, 1 and 3 to "at", "my" and
     * "user", and reportComment sends an area report only for 2 and 3.
     */
    private int sourceType = 2;

    /**
     * Set by showItems; picks the "from" property value in the copy and share analytics events.
     */
    private boolean isMine = true;

    /**
     * Field initializers run before this body, so actionCallback, clickListener and
     * dismissListener are already non-null when handed out here; the bar is inflated against
     * parent without attaching it, and the popup window wraps it.
     */
    public CommentActionHelper(ViewGroup parent, ListenerRegistrar registrar, int commentFrom) {
        context = parent.getContext();
        this.parent = parent;
        this.registrar = registrar;
        registrar.setActionListener(actionCallback);
        actionBar = (PopupActionBar) LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_action_bar_layout, parent, false);
        popupWindow = new ActionBarPopupWindow(parent.getContext(), actionBar);
        actionBar.setBtnOnClickListener(clickListener);
        popupWindow.setOnDismissListener(dismissListener);
        this.sourceType = commentFrom;
    }

    /**
     * Lets the owner close the menu; dismissing fires dismissListener, which clears the highlight.
     */
    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    /**
     * 等待登录完成再进行点顶操作
     */
    public void subscribeLoginEvent() {
        // take(1) handles only the first AccountEvent of any type: if it is not type 1 the
        // subscription ends without retrying the agree. Each call adds its own subscription.
        EventBus.getInstance().toObservable(AccountEvent.class)
                .take(1)   // 取出第一条登录事件
                .subscribe(new Action1<AccountEvent>() {

                    @Override
                    public void call(AccountEvent accountEvent) {
                        onAccountEvent(accountEvent);
                    }

                    public void onAccountEvent(AccountEvent event) {
                        switch (event.mEventType) {
                            case 1:
                                /*登录成功之后重新执行顶评论操作*/
                                CommentActionHelper.this.toggleAgree();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 取消评论文本高亮状态
     */

    private void clearHighlight() {
        // Clears both the full and the ellipsized text views; a missing view is skipped, and
        // nothing happens before any anchor has been set.
        if (anchorView != null) {
            TextView textView = (TextView) anchorView.findViewById(R.id.comment_content);
            TextView ellipsedView = (TextView) anchorView
                    .findViewById(R.id.ellipsed_comment_content);
            if (textView != null) {
                textView.setBackgroundColor(Color.TRANSPARENT);
            }
            if (ellipsedView != null) {
                ellipsedView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Runs on every dismissal, whether it came from a button click, dismiss() or the popup window
     * itself.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {

            // 移除背景高亮
            clearHighlight();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // True only inside UserMessageActivity; it picks the "at" event names instead of the
            // "my" ones.
            boolean isAtLayout = context instanceof UserMessageActivity;
            // Id 3 and any id outside 31 to 37 run no action but still reach the dismiss below.
            if (id != 3) {
                switch (id) {
                    case 31:
                        openArticle();
                        break;
                    case 32:
                        showDeleteDialog();
                        break;
                    case 33:
                        toggleAgree();
                        break;
                    case 34:
                        transmitComment();
                        BossReporter.trackEvent(context,
                                isAtLayout ? "boss_at_comment_click_tran_comment_btn" : "boss_my_comment_click_tran_comment_btn");
                        break;
                    case 35:
                        copyText();
                        if (isAtLayout) {
                            BossReporter.trackEvent(context, "boss_at_comment_click_copy_btn");
                        } else {
                            PropertiesSafeWrapper prop2 = new PropertiesSafeWrapper();
                            prop2.put("from", !isMine ? "my" : "guest");
                            BossReporter.trackEventWithProps(context, "boss_my_comment_click_copy_btn", prop2);
                        }
                        break;
                    case 36:
                        shareComment();
                        if (isAtLayout) {
                            BossReporter.trackEvent(context, "boss_at_comment_click_share_btn");
                        } else {
                            PropertiesSafeWrapper prop1 = new PropertiesSafeWrapper();
                            prop1.put("from", !isMine ? "my" : "guest");
                            BossReporter.trackEventWithProps(context, "boss_my_comment_click_share_btn", prop1);
                        }
                        break;
                    case 37:
                        reportComment();
                        BossReporter.trackEvent(context,
                                isAtLayout ? "boss_at_comment_click_report_btn" : "boss_my_comment_click_report_btn");
                        break;
                    default:
                        break;
                }
            }
            // Dismissing here does not close the delete dialog, which is its own window.
            popupWindow.dismiss();

        }
    };
    private View anchorView;

    public void setActionItems(ActionItems items) {
        this.actionItems = items;
    }

    /**
     * 处理长按事件
     */
    public void onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index bits before the comparison; only ACTION_DOWN
        // records coordinates, so the owner must forward the down event before the long press
        // triggers showPopup.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                event.getRawX();
                event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY();
                touchX = event.getX();
                touchY = event.getY();
                break;
        }

    }

    public void showPopup() {
        // Items must have been set through showItems first; missing or mismatched arrays make the
        // call return without showing anything.
        if (null == actionItems || null == actionItems.labels || null == actionItems.ids ||
                actionItems.labels.length != actionItems.ids.length) {
            return;
        }
        // Trimming replaces the stored arrays, so later shows reuse the shortened ones; for
        // example four labels with count 2 leave two buttons.
        actionItems.trimToCount();
        actionBar.setButtons(actionItems.labels, actionItems.ids);
        popupWindow.showAt(this.parent, this.actionBar, rawX, rawY);
    }

    /**
     * 复制长按的评论内容
     */
    private void copyText() {
        // 复制文字
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the android.text ClipboardManager, which stores plain text.
        clip.setText(commentText);
        Toast.makeText(context, context.getResources().getString(R.string.cppy_finished_message), Toast.LENGTH_SHORT).show();
        if (comment != null) {
            // UserCenterActivity reports under "list_comment"; every other host reports under
            // "list_article".
            String area = context instanceof UserCenterActivity ? "list_comment" : "list_article";
            ElementAreaReport.create()
                    .setArea(area)
                    .setAction(BossCommonParams.actionCopy())
                    .setElement(BossCommentParams.build("",
                            comment.getUin(), comment.getCommentID(), comment.getReplyId(), ""))
                    .withParam("", "").send();
        }
    }

    /**
     * 点击转发
     */
    private void transmitComment() {
        if (comment == null) {
            return;
        }
        // The intent is never started; it only collects extras that become the publish dialog's
        // arguments.
        Intent intent = new Intent();
        Item item = new Item();
        item.setTitle(comment.getArticleTitle());
        item.setId(comment.getArticleID());
        item.setCommentid(comment.getCommentID());
        item.setUrl(comment.getUrl());
        // emptyIfNull lets a null root_cattr compare without throwing; for "qa" comments the root
        // id becomes both the answer-detail comment id and the replyid extra, and the item's
        // article type becomes "334".
        if (StringUtils.emptyIfNull(comment.root_cattr).equals("qa")) {
            comment.setAnswerDetailCommentId(StringUtils.emptyIfNull(comment.rootid));
            item.setArticletype("334");
            intent.putExtra("com.tencent.reading.write.replyid", StringUtils.emptyIfNull(comment.rootid));
        }
        intent.putExtra("com.tencent.reading.write", (Parcelable) item);
        // The comment is attached as the forwarded one only when its message type is not "3" and
        // its support-message flag is not "1".
        if (null != this.comment && !this.comment.getMsgType().equals("3")
                && !this.comment.getIsSupportMsg().equals("1")) {
            intent.putExtra("com.tencent.reading.write.tran", (Parcelable) this.comment);

        }
        String area = context instanceof UserCenterActivity ? "list_comment" : "list_article";
        intent.putExtra("write_comment_area", area);
        boolean isAtLayout = context instanceof UserMessageActivity;
        // Only in the "at" layout does it send a transmit report, with the reply id as both root
        // and last reply, and tag the write source as "list_article".
        if (isAtLayout) {
            ElementAreaReport.create()
                    .setArea("list_article")
                    .setAction(BossCommonParams.actionTransmit())
                    .setElement(BossCommentParams.build(item.getId(), "", item.getCommentid(), "", ""))
                    .withParam("root_reply_id", comment.getReplyId())
                    .withParam("last_reply_id", comment.getReplyId())
                    .send();
            intent.putExtra("write_comment_source", "list_article");
        }
        PublishDialogFragment.openPublishDialog(context, intent.getExtras());
    }

    /**
     * 点击顶
     */

    public void toggleAgree() {
        // Public so the login event can replay it; checks run in order: comment present, network,
        // login, un-agree, repeat guard, then the request.
        if (comment == null) {
            return;
        }

        // 点顶需要网络
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showError(context.getResources().getString(R.string.string_http_data_nonet));
            return;
        }

        // 判断是否需要登录
        if (!comment.getIsFreeLogin().equals("1") && (AccountManager.getInstance().getCurrentUser() == null
                || !AccountManager.getInstance().getCurrentUser().isAvailable())) {
            subscribeLoginEvent(); // 监听登录事件
            gotoLogin();
            return;
        }

        // Un-agreeing is local only and sends no request: the count drops by one but not below
        // zero, so "5" becomes "4" and "0" stays "0"; a count that fails to parse stays unchanged.
        if (comment.isHadUp()) {
            // 取消赞
            upReplyId = "";
            comment.setHadUp(false);
            try {
                // 本地修改赞个数
                String count = comment.getAgreeCount();
                int ct = Integer.parseInt(count) - 1;
                if (ct < 0) {
                    ct = 0;
                }
                comment.setAgreeCount(ct + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 本地取消赞
            CommentPrefs.removeUpComments(new String[]{comment.getReplyId()}, comment.getCommentID());
            return;
        }

        commentId = comment.getCommentID();
        Comment cmt = comment;

        // 若正在提交，直接返回
        if (!"".equals(upReplyId) && upReplyId.equals(cmt.getReplyId())) {
            return;
        }

        upReplyId = cmt.getReplyId();
        String cattr = "";
        HttpRequest request;
        // Both checks run, so the later match wins; any other host sends an empty cattr.
        if (context != null) {
            if (context instanceof QaContentActivity) {
                cattr = "88";
            }
            if (context instanceof AnswerDetailActivity) {
                cattr = "334";
            }
        }
        request = NewsApiRequests.getInstance().createSupportCommentRequest("",
                commentId, cmt.getCoral_uid(), cmt.getUin(), cmt.getReplyId(), cmt.getCattr(), cattr, null);
        // The comment travels with the request so the callback updates that same object even if
        // showPopup has since stored another comment.
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("comment", cmt);
        request.setExtraInfo(extraInfo);
        // Runs asynchronously; the result arrives in httpCallback.
        TaskExecutor.execute(request, httpCallback);

    }

    /**
     * Only the success path has logic; the error and cancel handlers leave every field, upReplyId
     * included, as it was.
     */
    private HttpCallback httpCallback = new HttpCallback() {

        @Override
        public void onHttpRecvOK(HttpRequest request, Object obj) {
            // Ignores any response that is not tagged as an agree request or that carries no body.
            if (request == null || obj == null || null == request.getTag() ||
                    !request.getTag().equals(HttpTagDispatch.HttpTag.UP_ONE_COMMENT)) {
                return;
            }
            String upResult = (String) obj;

            // 处理顶错误消息
            if (upResult != null) {
                upResult = upResult.trim();
                // "-100" marks the login as expired and opens login, then still falls through and
                // counts the agree locally; "-3" shows a blacklist tip and stops before any local
                // change.
                if (upResult.equals("-100")) {
                    AccountState.setLoginExpired(true);
                    LoginActivity.startLoginActivity(context, true);
                } else if (upResult.equals("-3")) {
                    TipsToaster.getInstance().showPlain("您已被该用户加入黑名单，\n不能顶这条评论");
                    return;
                }
            }
            Map<String, Object> obj2 = (Map<String, Object>) request.getExtraInfo();
            Comment info = (Comment) obj2.get("comment");
            if (null != info) {
                // Saves the agree locally, then adds one to the count, so "7" becomes "8", and
                // sets the agreed flag.
                CommentPrefs.saveUpComment(info.getCommentID(), info.getReplyId());
                int count = Integer.parseInt(info.getAgreeCount());
                info.setAgreeCount("" + (count + 1));
                info.setHadUp(true);
            }
        }

        @Override
        public void onHttpRecvError(HttpRequest request, HttpCode arg1, String arg2) {

        }

        @Override
        public void onHttpRecvCancelled(HttpRequest param) {

        }
    };

    private ListenerRegistrar registrar;


    /**
     * Receives 32, the delete button's id, after deleteComment has run.
     */
    public interface ResultCallback {

        void onResult(int viewID);

    }

    /**
     * Inner class, so instances belong to a helper; showItems fills it and showPopup trims it.
     */
    public class ActionItems {

        public String[] labels;

        public int[] ids;

        public int count;

        /**
         * Keeps only the first count entries of each array; an array shorter than count stays as
         * it is, count 0 yields empty arrays, and a negative count makes the array allocation
         * throw.
         */
        public void trimToCount() {
            if (null != labels && labels.length >= count) {
                String[] labels_ = new String[count];
                for (int i = 0; i < count; i++) {
                    labels_[i] = labels[i];
                }

                labels = labels_;
            }

            if (null != ids && ids.length >= count) {
                int[] ids_ = new int[count];
                for (int i = 0; i < count; i++) {
                    ids_[i] = ids[i];
                }

                ids = ids_;
            }

        }
    }

    /**
     * The owner calls showItems to set the buttons, then showPopup to set the comment data and
     * open the menu.
     */
    public interface ActionCallback {

        void showPopup(String commentContent, Comment comment, Comment[] relatedComments, View
                anchor);

        void showItems(String[] labels, int[] ids, int count, ResultCallback callback, boolean isMine);
    }

    /**
     * Lets the owner receive the helper's ActionCallback; the constructor registers it once.
     */
    public interface ListenerRegistrar {
        void setActionListener(ActionCallback callback);
    }

    private ActionCallback actionCallback = new ActionCallback() {
        @Override
        public void showPopup(String commentContent, Comment comment, Comment[] relatedComments,
                              View anchor) {
            // Each call replaces all four stored values, so every later action works on this
            // comment.
            CommentActionHelper.this.commentText = commentContent;
            CommentActionHelper.this.comment = comment;
            CommentActionHelper.this.relatedComments = relatedComments;
            CommentActionHelper.this.anchorView = anchor;
            CommentActionHelper.this.showPopup();

            return;
        }

        @Override
        public void showItems(String[] labels, int[] ids, int count, ResultCallback callback, boolean isMine) {
            // Invalid arrays are ignored and keep the previous items, callback and isMine.
            if (null == labels || null == ids || labels.length != ids.length) {
                return;
            }

            ActionItems items = new ActionItems();
            items.labels = labels;
            items.ids = ids;
            items.count = count;
            setActionItems(items);
            resultCallback = callback;
            CommentActionHelper.this.isMine = isMine;
        }
    };

    /**
     * Only the positive button deletes; the negative button has no handler body, and AlertDialog
     * buttons close the dialog on their own.
     */
    protected void showDeleteDialog() {
        dialog = new AlertDialog.Builder(context, R.style.Common_Dialog).setTitle("删除评论")
                .setMessage("确定删除该评论？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteComment();
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
        dialog.show();
    }

    /**
     * Deletes through CommentManager with sourceType, reports 32 to the owner's callback, then
     * sends a delete report under "list_comment"; a null comment does nothing.
     */
    private void deleteComment() {
        if (comment != null) {
            CommentManager.getInstance().deleteComment(comment, sourceType, context);
            if (resultCallback != null) {
                resultCallback.onResult(32);
            }
            ElementAreaReport.create()
                    .setArea("list_comment")
                    .setAction(BossCommonParams.actionDelete())
                    .setElement(BossCommentParams.build("",
                            comment.getUin(), comment.getCommentID(), comment.getReplyId(), ""))
                    .withParam("", "").send();
        }
    }

    /**
     * 原文处理
     */

    public void openArticle() {
        // Network is checked before the comment, so with no network the error shows even when no
        // comment is set.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showError(context.getResources().getString(R.string.string_http_data_nonet));
            return;
        }

        if (comment == null) {
            return;
        }

        String id = comment.getArticleID();
        // Rejects a null, empty or whitespace-only article id with a warning.
        if (null == id || id.trim().equals("") || id.length() <= 0) {
            TipsToaster.getInstance().showWarning("参数非法");
            return;
        }

        //直接显示详情页
        openDetailPage(id);

    }

    /**
     * 进入详情页
     */
    private void openDetailPage(String id) {
        // Only sourceType 1, 2 and 3 open the detail page; any other value shows an error, and the
        // channel extra is always "news_news_top".
        String fromType = null;
        if (sourceType == 2) {
            fromType = "at";
        } else if (sourceType == 1) {
            fromType = "my";
        } else if (sourceType == 3) {
            fromType = "user";
        }
        if (fromType == null) {
            TipsToaster.getInstance().showError("参数非法");
            return;
        }
        Router.buildDetail(context, id, fromType)
                .withString("com.tencent_news_detail_chlid", "news_news_top")
                .navigate();
    }

    /**
     * CLEAR_TOP reuses a LoginActivity already in the task; the login_from extra is 12.
     */
    private void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.tencent.reading.login_from", 12);
        context.startActivity(intent);
    }


    /**
     * The local variable shadows the field; with no comment it still reports, using the stored
     * commentId and an empty reply id.
     */
    private void reportComment() {
        String replyId = "";
        Comment comment = this.comment;
        if (null != comment) {
            replyId = comment.getReplyId();
            if (sourceType != 0) {
                commentId = comment.getCommentID();
            }

            if (sourceType == 2) {
                ElementAreaReport.create()
                        .setArea("list_article")
                        .setAction(BossCommonParams.actionReport())
                        .setElement(ElementInfoBuilder.buildCommentElementInfo(comment, ""))
                        .send();
            } else if (sourceType == 3) {
                ElementAreaReport.create()
                        .setArea("list_comment")
                        .setAction(BossCommonParams.actionReport())
                        .setElement(ElementInfoBuilder.buildCommentElementInfo(comment, ""))
                        .send();
            }
        }

        ReportActions.reportComment(context, commentId, replyId);

    }

    /*
     * 点击分享
     */
    private void shareComment() {
        // Sharing needs at least one related comment, since the whole array goes to the share
        // task.
        if (null == comment || null == relatedComments || relatedComments.length <= 0) {
            return;
        }

        Item articleItem = new Item();
        // "分享" is a default title, replaced when the comment has a non-empty article title.
        articleItem.setTitle("分享");
        if (!StringUtils.isEmpty((CharSequence) comment.getArticleTitle())) {
            articleItem.setTitle(comment.getArticleTitle());
        }
        articleItem.setId(comment.article_id);

        CommentShareTask task = new CommentShareTask(context, relatedComments, articleItem, 5);
        // Only UserMessageActivity and UserCenterActivity get report parameters, under
        // "list_article" and "list_comment"; other hosts share without them.
        if (context instanceof UserMessageActivity) {
            task.setBossParams("list_article", BossCommentParams.build(comment.getArticleID(), comment.getUin(),
                    comment.getCommentID(), comment.getReplyId(), ""));
        } else if (context instanceof UserCenterActivity) {
            task.setBossParams("list_comment", BossCommentParams.build(comment.getArticleID(), comment.getUin(),
                    comment.getCommentID(), comment.getReplyId(), ""));
        }
        task.execute();
    }

}

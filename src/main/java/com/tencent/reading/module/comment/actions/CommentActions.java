/*
 * Runs the actions a user can take on one comment in a list: like, reply, copy, open its source
 * page, delete, report and share. A caller binds an item, then either shows the popup menu or
 * calls one of the direct entry points, which store the selected comment chain, item view and
 * position as shared state. The menu reports the chosen code through setOperationType, and
 * dispatchOperation then runs the matching action. getSelectedIndex picks the target comment from
 * that chain, and listMode decides whether the thread id comes from the item or from the comment.
 * A pooled comment bar is taken at construction and goes back to the pool in release, and sharing
 * runs in a nested AsyncTask.
 */
package com.tencent.reading.module.comment.actions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.comment.publish.CommentManager;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.comment.CommentPageCallback;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.module.comment.viewpool.DetailViewPool;
import com.tencent.reading.module.comment.viewpool.ViewType;
import com.tencent.reading.module.comment.viewpool.ViewTypeProvider;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.actions.ReportActions;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.helper.ShareCommentPreparer;
import com.tencent.reading.shareprefrence.CommentPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.ui.view.UpAndTransBar;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves as the comment bar's editor and the popup menu's model, since both receive this instance,
 * and subclasses change behaviour through its protected hooks.
 */
public class CommentActions implements CommentDataModel {


    protected Item item;

    protected String channel;

    protected Context context;

    protected CommentActionReporter reporter;

    protected CommentPageCallback callback;

    /**
     * Chain of comments for the tapped entry. The like, reply, delete and user-click actions use
     * the entry chosen by getSelectedIndex, while the copy report, share, view report and delete
     * report always use the last entry.
     */
    protected Comment[] comments;


    protected View itemView;

    protected int position;

    /**
     * Zero means the comments belong to the bound item's article. Any other mode takes the thread
     * id from the comment itself, and openCommentSource accepts only modes 1, 2 and 3.
     */
    protected int listMode = 0;

    protected String source;


    /**
     * When true the target is the first comment of the chain, otherwise the last one.
     */
    protected boolean useFirstComment;

    private int pageType;

    /**
     * Thread id used by the like request and by saveLikeState. bindItem sets it, and the like and
     * view-report actions overwrite it when listMode is not zero.
     */
    protected String commentId = "";


    /**
     * Reply id of the last liked comment. A second like of the same reply sends no request until
     * an unlike or setLastReplyId clears it.
     */
    private String lastReplyId = "";

    /**
     * Code of the pending action. dispatchOperation sets it back to 0 after any code it handles,
     * and leaves unknown codes in place.
     */
    private int operationType = 0;

    private boolean pending = false;

    private int viewIndex;

    private DetailViewPool viewPool;

    private UpAndTransBar commentBar;

    private CommentPopupMenu popupMenu;

    private String copyText;

    /**
     * Question-and-answer comments that mergeComments puts in front of the wrapper's comments.
     */
    private Comment[] qaComments;

    /**
     * The handler goes only to the popup menu. The comment bar must exist before the menu is
     * built, because the menu receives it.
     */
    public CommentActions(Context context, Handler handler, DetailViewPool viewPool, CommentPageCallback callback) {
        this.context = context;
        this.viewPool = viewPool;
        this.callback = callback;
        this.reporter = new CommentActionReporter(0);
        initCommentBar();
        popupMenu = new CommentPopupMenu(this.context, handler, commentBar, this);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void bindItem(Item item, String channel) {
        this.item = item;
        this.channel = channel;
        // A null item leaves the thread id empty, so listMode 0 actions would send an empty id.
        commentId = this.item != null ? this.item.getCommentid() : "";
        reporter.setItem(item);
    }

    private void initCommentBar() {
        commentBar = createCommentBar();
        commentBar.setCommentEditor(this);
    }

    /**
     * Reuses a pooled COMMENT_EDIT_VIEW when the pool has one, and otherwise builds a new bar with
     * the pool's context. A plain context is used only when there is no pool, and subclasses may
     * override this.
     */
    protected UpAndTransBar createCommentBar() {
        if (viewPool != null) {
            ViewTypeProvider v = viewPool.obtainView(ViewType.COMMENT_EDIT_VIEW);
            return v == null ? new UpAndTransBar(viewPool.getContext()) : (UpAndTransBar) v;
        }
        return new UpAndTransBar(context);
    }

    private void recycleCommentBar() {
        if (commentBar != null && viewPool != null) {
            // Resets the bar's state before pooling, so the next owner does not inherit this bar's
            // state.
            commentBar.resetState();
            viewPool.recycleView(commentBar);
        }
    }

    /**
     * Call this when the page is done with this instance; otherwise the pooled bar is never
     * returned.
     */
    public void release() {
        recycleCommentBar();
    }

    /**
     * Records the chosen action, reports it with the selected comment (null when no chain is set)
     * and the page type, then closes the menu. It does not run the action; dispatchOperation must
     * follow.
     */
    @Override
    public void setOperationType(int operationType) {
        this.operationType = operationType;
        reporter.report(this.operationType, comments != null ? comments[getSelectedIndex()] : null, pageType);
        popupMenu.dismiss();
    }


    /**
     * Shows the menu for a tapped comment. The first comment is the target only in author mode
     * outside the author-reply partition, and the selected index (0 or the last index) is passed
     * to the menu as its type.
     */
    public void showCommentMenu(int pos, String textToCopy, CommentWrapperImpl wrapper, View itemView, int index) {
        setCommentState(pos, textToCopy, mergeComments(wrapper), itemView, index, wrapper.isAuthorMode() && !wrapper.isAuthorReplyPartition());
        showPopupMenu(getSelectedIndex(), wrapper.isHideDelete());
    }

    /**
     * Runs an action without the menu. It uses the wrapper's comments without the
     * question-and-answer merge and a view index of 0, then reports, dispatches and sets the
     * source tag.
     */
    @Override
    public void showCommentMenuForType(int pos, String textToCopy, CommentWrapperImpl wrapper, View itemView, int index, int operationType) {
        setCommentState(pos, textToCopy, wrapper.getComment(), itemView, 0, wrapper.isAuthorMode() && !wrapper.isAuthorReplyPartition());
        setOperationType(operationType);
        // Set before dispatching, so that a reply started here carries this tag into its publish
        // intent and its report.
        this.source = itemView.getId() == R.id.comment_reply_icon ?
                "comment_icon" : "comment";
        dispatchOperation();
    }

    @Override
    public Item getItem() {
        return callback.getItem();
    }

    @Override
    public void onDeleteRequest(String id) {
        callback.onDelete(id, "", true);
    }


    /**
     * Only stores the values. Later actions read them, so it must run before any of them.
     */
    private void setCommentState(int pos, String textToCopy, Comment[] comments, View itemView, int index, boolean useFirst) {
        this.position = pos;
        this.copyText = textToCopy;
        this.comments = comments;
        this.itemView = itemView;
        this.viewIndex = index;
        this.useFirstComment = useFirst;
    }

    /**
     * Shows the menu only for an Activity that is still alive. isDestroyed needs API 17, so older
     * versions check only isFinishing, and a non-Activity context never shows the menu.
     */
    public void showPopupMenu(int type, boolean isHideDelete) {
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= 17) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    popupMenu.show(comments, itemView, viewIndex, type, isHideDelete);
                }
            } else {
                if (!((Activity) context).isFinishing()) {
                    popupMenu.show(comments, itemView, viewIndex, type, isHideDelete);
                }
            }
        }
    }


    /**
     * Codes 1 and 13 both like, and 10 only clears the code. Each handled code is cleared before
     * its action runs, and the item's highlight is removed for any code, even an unknown one.
     */
    public void dispatchOperation() {
        // 根据 operationType 分发对应的评论操作
        switch (operationType) {
            case 1:
                operationType = 0;
                likeComment();
                break;
            case 2:
                operationType = 0;
                replyComment();
                break;
            case 3:
                operationType = 0;
                copyComment();
                break;
            case 4:
                operationType = 0;
                onUserClick();
                break;
            case 5:
                operationType = 0;
                showDeleteDialog();
                break;
            case 9:
                operationType = 0;
                reportCommentView();
                break;
            case 10:
                operationType = 0;
                doNothing();
                break;
            case 13:
                operationType = 0;
                likeComment();
                break;
            case 14:
                operationType = 0;
                shareComment();
                break;
            default:
                break;
        }
        popupMenu.highlight(false, itemView);
    }

    private void doNothing() {
    }

    /**
     * Waits for the first account event on the main thread and retries the like if its type is 1.
     * Because of take(1), an event of any other type ends the subscription without a like.
     */
    private void subscribeLoginEvent() {
        Action1 action1 = new Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent accountEvent) {
                onAccountEvent(accountEvent);
            }

            public void onAccountEvent(AccountEvent accountEvent) {
                if (accountEvent.mEventType == 1) {
                    likeComment();
                }
            }
        };
        EventBus.getInstance().toObservable(AccountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(action1);

    }

    /**
     * Toggles the like on the selected comment. An unlike only changes local state, while a like
     * sends a request and then updates the count, the stored record, the animation and
     * CommentManager.
     */
    public void likeComment() {
        if (comments == null || comments.length <= 0) {
            return;
        }
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showTip(Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
            return;
        }
        //计算当前评论树中要点赞的评论：useFirstComment 为 true 时点赞首条评论，否则点赞末条评论
        int hereCommentNum = getSelectedIndex();
        if (comments == null || comments.length <= 0) {
            return;
        }
        // Login is needed unless the comment's free-login flag is "1". The login listener is
        // subscribed before the login page opens, so the like is retried after a successful login.
        if (comments[hereCommentNum] != null && !comments[hereCommentNum].getIsFreeLogin().equals("1") &&
                (AccountManager.getInstance().getCurrentUser() == null
                        || !AccountManager.getInstance().getCurrentUser().isAvailable())) {
            subscribeLoginEvent();
            LoginFloatDialogActivity.startLoginActivity(context, false, 52);
            return;
        }
        Comment comment = comments[hereCommentNum];
        // An unlike sends no request. The count goes down and is floored at zero, so "5" becomes
        // "4" and "0" stays "0"; a count that is not numeric is left as it is. Clearing
        // lastReplyId lets the next like go through.
        if (comment.isHadUp()) { // 取消点赞
            lastReplyId = "";
            comment.setHadUp(false);
            try {
                int up_number = Integer.parseInt(comment.getAgreeCount());
                up_number--;
                up_number = up_number < 0 ? 0 : up_number;
                comment.setAgreeCount(up_number + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            CommentPrefs.removeUpRecords(new String[]{comment.getReplyId()},
                    comment.getCommentID());
            View upIcon = null;
            if (itemView != null) {
                upIcon = itemView.findViewById(R.id.up_icon);
            }

            // Outside article mode the comment's own thread id is used, so saveLikeState updates
            // the right thread.
            if (listMode != 0) {
                commentId = comment.getCommentID();
            }
            saveLikeState(comment);
            return;
        }

        // 发请求
        String path;
        // In article mode the path comes from the bound item, so an item must be bound there.
        if (listMode == 0) {
            path = item.getSurl();
        } else {
            path = "";
            commentId = comments[hereCommentNum].getCommentID();
        }
        int n = getSelectedIndex();
        Comment target = comments[n];
        // Guards against repeats. For example, liking reply "r1" while lastReplyId is already "r1"
        // returns before any request is sent.
        if ("".equals(lastReplyId) || !lastReplyId.equals(target.getReplyId())) {

        } else {
            return;
        }
        lastReplyId = target.getReplyId();

        String cattr = comments[hereCommentNum].getCattr();

        // The request is sent without waiting for its result, and all three callbacks are empty.
        // The local count and state below change whether or not the server accepts the like.
        TaskExecutor.execute(
                NewsApiRequests.getInstance().createUpCommentRequest(path, commentId, target.getCoral_uid(), target.getUin(), target.getReplyId(),
                        cattr, item == null ? null : item.getArticletype(), item == null ? null : item.getId()), new HttpCallback() {
                    @Override
                    public void onHttpRecvCancelled(HttpRequest httpRequest) { }
                    @Override
                    public void onHttpRecvOK(HttpRequest httpRequest, Object o) { }
                    @Override
                    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) { }
                });

        // Without an item view the request is still sent, but the local count, flag, stored record
        // and CommentManager are not updated.
        if (itemView == null) {
            return;
        }

        // Stores the like record and then increments the count, for example "4" to "5". A count
        // that is not numeric is printed and left unchanged.
        CommentPrefs.addUpRecord(target.getCommentID(), target.getReplyId());
        try {
            int up_number = Integer.parseInt(target.getAgreeCount());
            up_number++;
            target.setAgreeCount(up_number + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        target.setHadUp(true);
        if (itemView != null && itemView.findViewById(R.id.up_icon) != null) {
            View upIcon = itemView.findViewById(R.id.up_icon);
            // A Lottie icon plays its own animation; any other icon's screen position goes to the
            // page callback, which animates it.
            if (upIcon instanceof LottieAnimationView) {
                LottieAnimationView upAnimation = (LottieAnimationView) upIcon;
                upAnimation.playAnimation();
            } else {
                int[] location = new int[2];
                itemView.findViewById(R.id.up_icon).getLocationOnScreen(location);
                callback.setUpAnimationPosition(location[0], location[1], 0, 0, 0);
                callback.animateUpIcon(itemView.findViewById(R.id.up_icon));
            }
        }
        saveLikeState(target);
    }

    /**
     * Pushes the comment's current agree count to CommentManager under the thread id and reply id,
     * so views of the same reply can match it. Subclasses may override this.
     */
    protected void saveLikeState(Comment comment) {
        CommentManager.getInstance().updateAgreeCount(commentId, comment.getReplyId(), comment.getAgreeCount());
    }


    /**
     * Opens the publish dialog to reply to the selected comment. comments must be non-null here,
     * and the reply is blocked with a tip when the comment or the item disables replies.
     */
    protected void replyComment() {
        // 跳入评论发布
        if (comments.length < 1) {
            return;
        }
        Comment toComment = comments[getSelectedIndex()];
        if ((toComment != null && toComment.disable_reply == 1) || ItemUtils.isCommentReplyDisabled(item)) {
            TipsToaster.getInstance().showTip("该评论暂不能回复");
            return;
        }

        callback.onReplyStart(position);
        Intent intent = new Intent();
        // In a non-article list with no bound item, a minimal item is built from the comment's
        // article fields; the channel and video extras are added only in the other branch.
        if (listMode != 0 && item == null && toComment != null) {
            Item newItem = new Item();
            newItem.setTitle(toComment.getArticleTitle());
            newItem.setId(toComment.getArticleID());
            newItem.setCommentid(toComment.getCommentID());
            newItem.setUrl(toComment.getUrl());
            intent.putExtra("com.tencent.reading.write", (Parcelable) newItem);
        } else {
            intent.putExtra("com.tencent.reading.write", (Parcelable) item);
            intent.putExtra("com.tencent.reading.write.channel", channel);
            intent.putExtra("com.tencent.reading.write.vid", callback.getVideoVid());
            intent.putExtra("com.tencent.reading.write.img", callback.getVideoImgUrl());
        }
        // Hook for subclasses to add extras; it does nothing here.
        prepareWriteIntent(intent, toComment);
        intent.putExtra("write_comment_area", "comment");

        // The comment is attached as the reply target only when its message type is not "3" and
        // its support-message flag is not "1".
        if (toComment != null && !toComment.getMsgType().equals("3")
                && !toComment.getIsSupportMsg().equals("1")) {
            intent.putExtra("com.tencent.reading.write.tran", (Parcelable) toComment);
        }
        intent.putExtra("write_comment_source", source);
        openPublishPage(intent);
        reportReplyClick();
    }

    /**
     * Reports both the root and last reply ids from the selected comment, together with the source
     * tag.
     */
    protected void reportReplyClick() {
        ElementAreaReport.obtain().setContentType("comment")
                .setElementArea(BossCommonParams.commentReply())
                .setElementInfo(BossCommentParams.buildElementInfo(null != item ? item.getId() : "", "", null != item ? item.getCommentid() : "", "", ""))
                .addParam("root_reply_id", comments[getSelectedIndex()].getReplyId())
                .addParam("last_reply_id", comments[getSelectedIndex()].getReplyId())
                .addParam("source", source)
                .report();
    }

    protected void prepareWriteIntent(Intent intent, Comment toComment) {
    }

    protected void openPublishPage(Intent intent) {
        PublishDialogFragment.openPublishDialog(context, intent.getExtras());
    }

    /**
     * Copies the text captured by setCommentState, not text read from the comment, and confirms
     * with a short toast.
     */
    private void copyComment() {
        ((ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(copyText);
        Toast.makeText(
                context,
                Application.getInstance().getResources().getString(
                        R.string.cppy_finished_message), Toast.LENGTH_SHORT)
                .show();
        reportCopyComment();
    }

    /**
     * Always reports the last comment of the chain, even when the first one was the target.
     */
    protected void reportCopyComment() {
        Comment comment = comments[comments.length - 1];
        if (comment != null) {
            ElementAreaReport.obtain().setContentType("comment")
                    .setElementArea(BossCommonParams.commentCopy())
                    .setElementInfo(BossCommentParams.buildElementInfo(null != item ? item.getId() : "", comment.getUin(), comment.getCommentID(), comment.getReplyId(), ""))
                    .addParam("", "").report();
        }
    }

    /**
     * Shares the whole chain, with report parameters built from the last comment. Nothing happens
     * when the chain is null or empty.
     */
    protected void shareComment() {
        if (comments != null && comments.length > 0) {
            CommentShareTask task = new CommentShareTask(context, comments, item, pageType);
            Comment comment = comments[comments.length - 1];
            task.setBossParams("comment",
                    BossCommentParams.buildElementInfo(comment.getArticleID(), comment.getUin(),
                            comment.getCommentID(), comment.getReplyId(), ""));
            task.execute();
        }
    }

    /**
     * Opens the report page for the last comment. With no comments the reply id stays empty and
     * the current thread id is used.
     */
    private void reportCommentView() {
        String replyId = "";
        if (comments != null && comments.length > 0) {
            replyId = comments[comments.length - 1].getReplyId();
            if (listMode != 0) {
                commentId = comments[comments.length - 1].getCommentID();
            }
        }
        ReportActions.reportComment(context, commentId, replyId);
    }


    /**
     * comments must be non-null. For example, a chain of length 4 gives 0 when useFirstComment is
     * true and 3 otherwise.
     */
    protected int getSelectedIndex() {
        return useFirstComment ? 0 : (comments.length - 1);
    }

    /**
     * Opens the page of the selected comment's article id. It stops with a tip when offline and
     * shows an error tip for a blank or whitespace id.
     */
    public void onUserClick() {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showTip(Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
            return;
        }
        if (comments != null && comments.length > 0) {
            String uidC = comments[getSelectedIndex()].getArticleID();

            if (uidC == null || uidC.trim().equals("") || uidC.length() <= 0) {
                TipsToaster.getInstance().showErrorTip("参数非法");
            } else {
                openCommentSource(uidC);
            }
        }
    }

    /**
     * Maps listMode 2, 1 and 3 to the route types "at", "my" and "user"; any other mode, including
     * article mode 0, only shows an error tip. An empty channel falls back to "news_news_top".
     */
    private void openCommentSource(String uid) {
        String idefl = null;
        if (listMode == 2) {
            idefl = "at";
        } else if (listMode == 1) {
            idefl = "my";
        } else if (listMode == 3) {
            idefl = "user";
        }
        if (idefl == null) {
            TipsToaster.getInstance().showTip("参数非法");
            return;
        }
        Router.buildNamedRequest(context, uid, idefl)
                .withString("com.tencent_news_detail_chlid",
                        !TextUtils.isEmpty(channel) ? channel : "news_news_top")
                .withBoolean("jump_from_guest", false).navigate();
    }

    /**
     * Asks for confirmation first. Confirming deletes the selected comment and then reports the
     * last one, and the cancel listener does nothing.
     */
    protected void showDeleteDialog() {
        new CustomCommonDialog(context)
                .setTitleText(context.getString(R.string.user_detail_del_mark_dialog_title))
                .setCancelTextColor(Color.parseColor("#4c4c4c"))
                .setConfirmTextColor(Color.parseColor("#ff4a2d"))
                .setConfirmButton("仍然删除", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteComment();
                        if (comments != null && comments.length > 0) {
                            reportDeleteComment(comments[comments.length - 1]);
                        }
                    }
                })
                .setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Passes the last comment as an extra argument only when the first comment is the target and
     * the chain has more than one entry. For example, with length 3 and useFirstComment true,
     * comments[0] is deleted and comments[2] passed; with length 1, null is passed.
     */
    protected void deleteComment() {
        if (comments != null && comments.length > 0) {
            CommentManager.getInstance().deleteComment(comments[getSelectedIndex()], listMode, context,
                    (useFirstComment && comments.length - 1 != getSelectedIndex()) ? comments[comments.length - 1] : null);
        }
    }

    protected void reportDeleteComment(Comment comment) {
        if (comment != null) {
            ElementAreaReport.obtain().setContentType("comment")
                    .setElementArea(BossCommonParams.commentDelete())
                    .setElementInfo(BossCommentParams.buildElementInfo(null != item ? item.getId() : "", comment.getUin(), comment.getCommentID(), comment.getReplyId(), ""))
                    .addParam("", "").report();
        }
    }

    /**
     * Lets the owner set or clear the repeat-like guard, for example after reloading the list.
     */
    public void setLastReplyId(String lastReplyId) {
        this.lastReplyId = lastReplyId;
    }

    /**
     * Entry point that stores the state and runs an action at once. viewIndex is always set to 0
     * and useFirstComment to false here, so the last comment is the target.
     */
    @Override
    public void setCommentState(int position, String textToCopy, Comment[] comments, View itemView, int index, int operationType) {
        setCommentState(position, textToCopy, comments, itemView, 0, false);
        setOperationType(operationType);
        dispatchOperation();
    }


    /**
     * Closes any open menu and drops the pending action, so a later dispatchOperation does
     * nothing.
     */
    public void reset() {
        CommentPopupMenu p = popupMenu;
        if (null != p) {
            p.dismiss();
        }
        this.operationType = 0;
    }

    public void setQaComments(Comment[] qaComments) {
        this.qaComments = qaComments;
    }

    /**
     * Builds the chain the menu works on. If the question-and-answer comment's reply id differs
     * from the first wrapper comment, the result is that comment plus up to two wrapper comments:
     * wrapper [a,b,c] with q gives [q,a,b], and wrapper [a] gives [q,a]. A matching id, or a null
     * or empty wrapper array, returns the wrapper array as it is.
     */
    private Comment[] mergeComments(CommentWrapperImpl commentWrapper) {
        // For article type "334" with a single detail, that detail replaces any
        // question-and-answer comments set earlier, and the field keeps it.
        if (null != item && "334".equals(item.getArticletype()) && null != item.qaSingleDetail) {
            qaComments = new Comment[1];
            qaComments[0] = item.qaSingleDetail;
        }

        Comment[] allComments;
        if (qaComments != null && qaComments.length > 0) {
            allComments = commentWrapper.getComment();
            if (allComments == null || allComments.length < 1) {
                return allComments;
            }
            if (!qaComments[0].getReplyId().equals(allComments[0].getReplyId())) {
                Comment[] comments = new Comment[Math.min(allComments.length, 2) + 1];
                comments[0] = qaComments[0];
                comments[1] = commentWrapper.getComment()[0];
                if (allComments.length > 1) {
                    comments[2] = commentWrapper.getComment()[1];
                }
                allComments = comments;
            } else {
                return allComments;
            }
        } else {
            allComments = commentWrapper.getComment();
        }
        return allComments;
    }


    /**
     * One-shot share job: shows a progress dialog, prepares the share data on a background thread,
     * then opens the share list on the UI thread. Cancelling the dialog cancels the task.
     */
    public static class CommentShareTask extends AsyncTask<Void, Void, Void> {

        private Context context;

        private Comment[] comments;

        private Item item;

        private ProgressDialog progressDialog = null;

        private String bossPage;

        private ElementInfoWrapper bossInfo;

        private String[] bossExtras;

        /**
         * pageType is not stored. A cancelable dialog lets the user abort the preparation.
         */
        public CommentShareTask(Context context, Comment[] comments, Item item, int pageType) {
            this.context = context;
            this.comments = comments;
            this.item = item;
            progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage("分享准备中...");
            progressDialog.setCancelable(true);

            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    CommentShareTask.this.cancel(true);
                }
            });
        }

        /**
         * Must be called before execute, or null report parameters reach ShareManager.
         */
        public void setBossParams(String page, ElementInfoWrapper info, String... extras) {
            this.bossPage = page;
            this.bossInfo = info;
            this.bossExtras = extras;
        }

        /**
         * Same as the main constructor with a page type of -1.
         */
        public CommentShareTask(Context context, Comment[] comments, Item item) {
            this(context, comments, item, -1);
        }

        @Override
        protected void onPreExecute() {
            // 在开始前在UI线程调用，显示进度弹窗
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 在一个独立线程中准备分享，做耗时操作
            return prepareShare(params);
        }

        /**
         * Runs off the main thread and hands the chain and item to ShareCommentPreparer;
         * subclasses may override it.
         */
        protected Void prepareShare(Void... params) {
            // 准备分享环境
            ShareCommentPreparer.prepare(comments, item);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // 正常结束，在UI线程调用，所有与UI相关的逻辑都写在这里
            onShareReady(result);
        }

        /**
         * Returns at once if the task was cancelled. Otherwise it closes the dialog, sets the last
         * comment as the shared comment and opens the share list, printing any exception. The
         * context and dialog are cleared at the end so the task holds no references to them.
         */
        protected void onShareReady(Void result) {
            if (isCancelled()) {
                return;
            }

            try {
                progressDialog.dismiss();

                ShareManager shareManager = new ShareManager(context);
                if (comments != null && comments.length > 0) {
                    shareManager.setSharingComment(comments[comments.length - 1]);
                }
                shareManager.setBossParams(bossPage, bossInfo, bossExtras);

                shareManager.showShareList(context, 123);

                BossReporter.trackEvent(Application.getInstance(), "boss_comment_share");
                if (comments != null && comments.length > 0) {
                    shareManager.setSharingComment(comments[comments.length - 1]);
                }

                shareManager.setIsFromCommentShare(true);
                shareManager.setNewsItem(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
            context = null;
            progressDialog = null;
        }

        /**
         * Runs instead of onPostExecute after a cancel, and only drops the context and dialog
         * references.
         */
        @Override
        protected void onCancelled(Void result) {
            // 被中断结束，在UI线程调用，释放引用
            super.onCancelled(result);
            context = null;
            progressDialog = null;
        }
    }

}

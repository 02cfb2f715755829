/*
 * Publishes answers to an item's comment thread over HTTP and uploads attached photos, reporting
 * progress through event-bus posts. One shared instance forwards send, direct-publish and
 * photo-upload calls to an inner HTTP callback. That callback tracks in-flight answer requests in
 * a map keyed by send-request ID and settles each one in its success, error or cancel callback. On
 * a successful new answer it builds a local placeholder comment from the draft and the current
 * account, caches it, bumps the note count and dispatches it on the main thread. Failures save the
 * text as a draft and post a failure event; an expired login hands the answer to an account-event
 * subscription that can send it again.
 */
package com.tencent.reading.module.comment.answer;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.cache.CommentCache;
import com.tencent.reading.command.HttpTagDispatch.HttpTag;
import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.comment.publish.CommentManager;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.LocationItem;
import com.tencent.reading.model.pojo.PublishHelperObject;
import com.tencent.reading.model.pojo.WriteBackState;
import com.tencent.reading.model.pojo.comment.UploadPicResult;
import com.tencent.reading.model.pojo.rose.RoseDataAttachmentImageInfo;
import com.tencent.reading.network.HttpDispatcher;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.event.CommentListEvent;
import com.tencent.reading.rss.event.PositionEvent;
import com.tencent.reading.rss.event.UploadPicEvent;
import com.tencent.reading.rss.event.UrlHolder;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.helper.LoginHelper;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.account.model.WXUserInfo;
import com.tencent.thinker.framework.base.event.AppEventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import rx.functions.Action1;
import rx.functions.Func1;

public class AnswerPublisher extends CommentManager {
    /**
     * Last placeholder comment array. Most publish outcomes reset it to null; updateCommentCache
     * refills it only on a successful new answer, and CommentListEvent carries it.
     */
    private Comment[] comments;
    /**
     * Its ID is posted in UrlHolder after a successful edit and in CommentListEvent after a
     * successful new answer. The new-answer path reads the ID with no null check, so callers must
     * set this first.
     */
    public Item currentItem;
    /**
     * Optional. When null, an upload with ret "-1" notifies no one, and a publish with ret "2"
     * neither subscribes for a re-send nor asks for a retry.
     */
    private SubmitListener submitListener;
    /**
     * One callback instance serves every request this publisher starts, so its pending map covers
     * all of them.
     */
    private PublishHttpListener publisher = new PublishHttpListener();
    /**
     * Bound to the main looper, so updateCommentCache's dispatchSend runs on the UI thread
     * whatever thread the HTTP callback uses.
     */
    private Handler mainHandler2 = new Handler(Application.getInstance().getMainLooper());

    /**
     * Returns the single instance, which SingletonHolder's static initializer creates on the first
     * call.
     */
    public static AnswerPublisher getSendHandler() {
        return SingletonHolder.INSTANCE;
    }

    private PublishHttpListener getDeleteHandler() {
        return this.publisher;
    }

    /**
     * Private, so SingletonHolder is the only place an instance is made.
     */
    private AnswerPublisher() {
        this.submitListener = null;
    }

    /**
     * Normal send path. The 0 becomes the publish request's flag argument; publishDirect differs
     * only by sending 1.
     */
    @Override
    public void sendWithFlag(PublishHelperObject object, Context context, boolean isWithCountNote) {
        getDeleteHandler().submitAnswer(object, context, 0, isWithCountNote);
    }

    public void publishDirect(PublishHelperObject object, Context context, boolean isWithCountNote) {
        getDeleteHandler().submitAnswer(object, context, 1, isWithCountNote);
    }

    /**
     * Returns this so the call can be chained after getSendHandler(). The singleton keeps the
     * listener strongly until it is replaced.
     */
    public AnswerPublisher setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    /**
     * Returns at once; the outcome arrives later as an UploadPicEvent that carries this same
     * requestInfo.
     */
    public void uploadPhoto(UploadRequestInfo requestInfo) {
        getDeleteHandler().uploadPhoto(requestInfo);
    }

    /**
     * Used after the server reports an expired login. It waits on account events and re-sends the
     * answer with note counting on.
     */
    public void publishAfterLogin(final PublishHelperObject object, final Context context) {
        AppEventBus.getInstance()
                .observe(AccountEvent.class)
                .takeUntil(new Func1<AccountEvent, Boolean>() {
                    @Override
                    public Boolean call(AccountEvent event) {
                        boolean finished = true;
                        if (!(event.type == 1 || event.type == 5)) {
                            finished = event.type == 2;
                        }

                        return finished;
                    }
                })
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent event) {
                        // Re-sends only when the delivered event's mEventType is 1. This reads a
                        // different field from the stop test, so the stream can end without any
                        // re-send.
                        if (event.mEventType == 1) {
                            sendWithFlag(object, context, true);
                        }
                    }
                });
    }

    /**
     * Acts only for a non-empty server reply ID. It stores the link from the local request ID to
     * the server ID in CommentCache, then tells CallbackDispatcher listeners the send succeeded.
     */
    private void saveLocalAnswer(String serverID, PublishHelperObject object) {
        if (serverID != null && serverID.length() != 0 && object != null) {
            String requestId = object.getSendRequestID();
            CommentCache.getInstance().saveLocalReply(object.getCommentId(), requestId, serverID);
            CallbackDispatcher.getInstance().dispatchSendSuccess(object.getCommentId(), requestId, serverID);
        }
    }

    /**
     * Builds a placeholder comment that mirrors the answer just published, using the draft and the
     * current account, and returns it in a one-element array. A null object gives null.
     */
    private Comment[] buildComments(PublishHelperObject object) {
        if (object == null) {
            return null;
        }
        int i;
        Comment newComment = new Comment();
        if (object.getCommentId() != null && object.getCommentId().length() > 0) {
            newComment.setCommentID(object.getCommentId());
        }
        // On the success path reply_id has already been set from the server, so the local
        // send-request ID is only a fallback.
        if (TextUtils.isEmpty(object.reply_id)) {
            newComment.setReplyId(object.getSendRequestID());
        } else {
            newComment.setReplyId(object.reply_id);
        }
        if (GuestInfoUtil.isCurrentVip()) {
            i = 1;
        } else {
            i = 0;
        }
        newComment.setVip_type(i);
        // The placeholder is marked as under review, with numeric status "0".
        newComment.setCheckstatus("审核中");
        newComment.setNcheckstatus("0");
        // Newlines become spaces, and then each pair of spaces is removed outright. For example,
        // "a\n b" becomes "a  b" and then "ab".
        newComment.setReplyContent(object.getLastInput().replaceAll("\n", " ").replaceAll("  ", ""));
        newComment.setRequestId(object.getSendRequestID());
        newComment.setHadUp(false);
        if (object.isHadAttachedPhoto()) {
            // imgUrl is read as a JSON array of URL strings, one picture info per entry; a null
            // parse leaves the comment with no pictures.
            JSONArray imageUrls = JSONArray.parseArray(object.getImgUrl());
            if (imageUrls != null) {
                ArrayList<RoseDataAttachmentImageInfo> picInfos = new ArrayList<>(imageUrls.size());
                for (i = 0; i < imageUrls.size(); i++) {
                    RoseDataAttachmentImageInfo info = new RoseDataAttachmentImageInfo();
                    info.setUrl(imageUrls.getString(i));
                    picInfos.add(info);
                }
                // The second argument is the inverse of the draft's slideshow flag.
                newComment.setAllPicInfo(picInfos, !object.getIsSlideShow());
            }
        }
        // Copies the location name into the draft's own location item as its address before
        // attaching that item as the comment's only position.
        if (object.getmLocationItem().isAvailable()) {
            object.getmLocationItem().setAddress(object.getmLocationItem().getLocationname());
            ArrayList<LocationItem> locations = new ArrayList<>();
            locations.add(object.getmLocationItem());
            newComment.setXy(locations);
        }
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        // Every account except an available WX account takes this branch. Available WX accounts
        // take the else branch, which also sets openid from uin.
        if (!(userInfo instanceof WXUserInfo) || !userInfo.isAvailable()) {
            newComment.setSex(userInfo.getSex());
            newComment.setHeadUrl(userInfo.getHeadurl());
            newComment.setProvinceCity("快报网友");
            // Microblog fields and a real nick are used only for an available account; an
            // unavailable one gets the fallback nick built from AppConstants.lastValue and a fixed
            // suffix.
            if (userInfo.isAvailable()) {
                if (userInfo.isOpenMBlog()) {
                    newComment.setIsOpenMb("1");
                    newComment.setChar_name(userInfo.getName());
                    newComment.setMb_head_url(userInfo.getHeadurl());
                    newComment.setMb_nick_name(userInfo.getName());
                }
                if (TextUtils.isEmpty(userInfo.getName())) {
                    newComment.setNick(AppConstants.lastValue + "用户");
                } else {
                    newComment.setNick(userInfo.getName());
                }
                // When guest info exists it always supplies the media ID. It overrides the nick
                // and head URL only with non-empty values, so its values win over the account name
                // and head URL.
                if (userInfo.getGuestInfo() != null) {
                    newComment.setMediaID(userInfo.getGuestInfo().getMediaid());
                    if (!StringUtils.isEmpty((CharSequence) userInfo.getGuestInfo().getNick())) {
                        newComment.setNick(userInfo.getGuestInfo().getNick());
                    }
                    if (!StringUtils.isEmpty((CharSequence) userInfo.getGuestInfo().getHead_url())) {
                        newComment.setHeadUrl(userInfo.getGuestInfo().getHead_url());
                    }
                }
            } else {
                newComment.setNick(AppConstants.lastValue + "用户");
            }
        } else {
            newComment.setSex(userInfo.getSex());
            newComment.setHeadUrl(userInfo.getHeadurl());
            newComment.setOpenid(userInfo.getUin());
            newComment.setProvinceCity("快报网友");
            newComment.setIsOpenMb("0");
            // The name is trimmed only for the emptiness check; a name with text is used as it
            // stands.
            if (userInfo.getName().trim().length() > 0) {
                newComment.setNick(userInfo.getName());
            } else {
                newComment.setNick(AppConstants.lastValue + "用户");
            }
        }
        // Reads the user info from AccountManager a second time; coral_uid and uin come from its
        // guest info for either branch above.
        GuestInfo info2 = AccountManager.getInstance().getUserInfo().getGuestInfo();
        if (info2 != null) {
            newComment.setCoral_uid(info2.getCoral_uid());
            newComment.setUin(info2.getUin());
        }
        // Publish time in whole seconds as text; for example, 12345678 ms gives "12345".
        newComment.setPubTime((System.currentTimeMillis() / 1000) + "");
        newComment.setAgreeCount("0");
        return new Comment[]{newComment};
    }

    /**
     * The inner callback calls this in two cases: an upload returning ret "-1", and a publish
     * returning comment ret "2" while a listener is set.
     */
    public interface SubmitListener {
        void onRetryNeeded();
    }

    /**
     * Identifies one photo upload. Equality and hash use only the tag, so two requests with the
     * same tag but different paths count as equal.
     */
    public static class UploadRequestInfo {
        public String filePath;
        public String tag;

        public UploadRequestInfo(String tag, String filePath) {
            this.tag = tag;
            this.filePath = filePath;
        }

        public UploadRequestInfo() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            UploadRequestInfo that = (UploadRequestInfo) o;
            // A null tag equals only another null tag, which matches the hash of 0 used for null.
            if (this.tag != null) {
                return this.tag.equals(that.tag);
            }
            return that.tag == null;
        }

        @Override
        public int hashCode() {
            return this.tag != null ? this.tag.hashCode() : 0;
        }

        public String getTag() {
            return this.tag;
        }

        public UploadRequestInfo setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public String getFilePath() {
            return this.filePath;
        }

        public UploadRequestInfo setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }
    }

    /**
     * One HTTP callback handles both photo uploads and answer publishes. It tells them apart by
     * request tag and finds its context in the extra info attached to each request.
     */
    private class PublishHttpListener implements HttpCallback {
        /**
         * Maps sendRequestID to its SendTask and is created on the first submit. An entry lives
         * from submit until the matching OK, error or cancel callback removes it.
         */
        private Map<String, SendTask> pendingRequests;

        private PublishHttpListener() {
        }

        private void uploadPhoto(UploadRequestInfo requestInfo) {
            HttpRequest request = NewsApiRequests.getInstance()
                    .buildUploadPicRequest(requestInfo.filePath, "picture", "pic");
            request.addUrlParams("uploadtype", "1");
            // The callbacks read requestInfo back from here, so each UploadPicEvent names the
            // right upload.
            request.setExtraInfo(requestInfo);
            HttpDispatcher.execute(request, this);
        }

        /**
         * Silently does nothing for a null object, a null context or an empty send-request ID.
         */
        private void submitAnswer(PublishHelperObject object, Context context, int flag, boolean isWithCountNote) {
            if (object != null && context != null && !StringUtils.isEmpty((CharSequence) object.getSendRequestID())) {
                if (this.pendingRequests == null) {
                    this.pendingRequests = new HashMap<>();
                }
                // While a request with the same sendRequestID is pending, later submits are
                // ignored. The entry is removed when the response, error or cancel for that ID
                // is handled.
                if (!this.pendingRequests.containsKey(object.sendRequestID)) {
                    Properties extra = new Properties();
                    SendTask sendTask = new SendTask();
                    // The context is held weakly so a pending request does not keep it alive;
                    // callbacks may therefore get null from contextRef.
                    sendTask.contextRef = new WeakReference<>(context);
                    sendTask.publishObject = object;
                    sendTask.properties = extra;
                    sendTask.countNote = isWithCountNote;
                    this.pendingRequests.put(object.sendRequestID, sendTask);

                    // The draft's item must be non-null here, since its ID, URL, title and other
                    // fields are read without checks.
                    HttpRequest newsUpdateCommentRequest = NewsApiRequests.getInstance()
                            .createShareUpdateRequest(object.aType,
                                    object.shareType,
                                    object.channelId,
                                    object.getmItem().getId(),
                                    object.getmItem().getUrl(),
                                    object.getmItem().getTitle(),
                                    object.getmItem().getBstract(),
                                    object.commentId,
                                    object.lastInput,
                                    object.commentQQweiboStr,
                                    object.attachedLocalPhotoPath,
                                    object.vid,
                                    object.graphicLiveID,
                                    object.graphicLiveChlid,
                                    object.specialID,
                                    object.attr,
                                    object.mLocationItem,
                                    "",
                                    object.sendRequestID,
                                    object.getmItem().getExpid(),
                                    object.getmItem().getAlg_version(),
                                    object.getmItem().getSeq_no(),
                                    object.attachedLocalPhotoPath,
                                    object.getmItem().getArticletype(),
                                    flag,
                                    object.reply_id);

                    // Only the send-request ID rides on the request; every publish callback uses
                    // it to find and remove the SendTask.
                    newsUpdateCommentRequest.setExtraInfo(object.sendRequestID);
                    HttpDispatcher.execute(newsUpdateCommentRequest, this);
                    // Posted once the request is handed off. The outcome callbacks later post
                    // PositionEvent 3 on success or 2 on failure.
                    AppEventBus.getInstance().post(new PositionEvent(1));
                }
            }
        }

        @Override
        public void onHttpRecvOK(HttpRequest request, Object data) {
            Properties cmtProperties;
            int uploadOk = 1;
            if (HttpTag.UPLOAD_PHOTO.equals(request.getTag())) {
                UploadPicResult uploadPicResult = (UploadPicResult) data;
                Application.getInstance().getString(R.string.answer_upload_image_fail_cause_login_expire);
                if (request.getExtraInfo() instanceof UploadRequestInfo) {
                    UploadRequestInfo requestInfo = (UploadRequestInfo) request.getExtraInfo();
                    if (uploadPicResult != null) {
                        // Success needs ret "0" and at least one returned URL. Anything else,
                        // including a null result, counts as failure.
                        if ("0".equals(uploadPicResult.ret) && uploadPicResult.getUrls().length > 0) {
                            AppEventBus.getInstance()
                                    .post(new UploadPicEvent(requestInfo, 1, uploadPicResult));
                        } else {
                            // ret "-1" also asks the listener to retry, then falls through to the
                            // failure event and toast below.
                            if ("-1".equals(uploadPicResult.ret) && AnswerPublisher.this.submitListener != null) {
                                AnswerPublisher.this.submitListener.onRetryNeeded();
                            }
                            uploadOk = 0;
                        }
                    } else {
                        uploadOk = 0;
                    }
                    if (uploadOk == 0) {
                        AppEventBus.getInstance().post(new UploadPicEvent(requestInfo, 0, null));
                        TipsToaster.getInstance()
                                .showPlain(Application.getInstance().getString(R.string.answer_upload_image_fail));
                    }
                }
            } else if (HttpTag.PUBLISH_QQNEWS_MULTI.equals(request.getTag())) {
                String requestId = (String) request.getExtraInfo();
                // Responses whose ID is empty or no longer pending are ignored, so each request is
                // settled at most once.
                if (!StringUtils.isEmpty((CharSequence) requestId) && this.pendingRequests != null && this.pendingRequests.containsKey(requestId)) {
                    SendTask sendTask = this.pendingRequests.get(requestId);
                    PublishHelperObject object = sendTask.publishObject;
                    Context context = sendTask.contextRef.get();
                    boolean isWithCountNote = sendTask.countNote;
                    // The entry is removed before the response is examined, so a later submit with
                    // the same ID is accepted again even when handling returns early.
                    this.pendingRequests.remove(requestId);
                    WriteBackState writeBackState = (WriteBackState) data;
                    cmtProperties = new PropertiesSafeWrapper();
                    cmtProperties.put("article_id", object.getmItem() != null ? object.getmItem().getId() : "");
                    cmtProperties.put("article_type", object.getmItem() != null ? object.getmItem().getArticletype() : "");
                    // Only publish "0" is handled further; any other value just drops the pending
                    // entry, with no event.
                    if (writeBackState.getPublish().equals("0")) {
                        String errorMsg = "";
                        // Stays true unless the comment ret is "0". A missing or unavailable
                        // comment counts as failure with an empty message.
                        boolean sendExceptionFlag = true;
                        if (!(writeBackState.getComment() == null || !writeBackState.getComment().isAvailable())) {
                            if (writeBackState.getComment().getRet().equals("0")) {
                                sendExceptionFlag = false;
                                AnswerPublisher.this.comments = null;
                            } else if (writeBackState.getComment().getRet().equals("1")) {
                                AnswerPublisher.this.comments = null;
                                cmtProperties.put("reason", "fail");
                            } else if (writeBackState.getComment().getRet().equals("2")) {
                                // ret "2": login expired. The draft gets a fresh timestamped
                                // send-request ID so the later re-send is a new request. The
                                // method returns before any draft save, failure event or tracking.
                                LoginHelper.setLoginExpired(true);
                                object.sendRequestID = "request_publish_answer" + System.currentTimeMillis();
                                if (AnswerPublisher.this.submitListener != null) {
                                    AnswerPublisher.this.publishAfterLogin(object, context);
                                    AnswerPublisher.this.submitListener.onRetryNeeded();
                                }
                                Application.getInstance()
                                        .getString(R.string.answer_submit_fail_cause_login_expire);
                                cmtProperties.put("reason", "login_state");
                                return;
                            } else if (writeBackState.getComment().getRet().equals("-3")) {
                                AnswerPublisher.this.comments = null;
                                cmtProperties.put("reason", "black_list");
                            } else if (writeBackState.getComment().getRet().equals("-5")) {
                                AnswerPublisher.this.comments = null;
                                // errorMsg feeds PositionEvent(2, errorMsg). It is this string for
                                // "-5", the server's retmsg for unknown codes, and empty for "1",
                                // "-3" and a missing comment.
                                errorMsg = Application.getInstance()
                                        .getString(R.string.answer_submit_fail_cause_repeat_content);
                                cmtProperties.put("reason", "repeat_content");
                            } else {
                                AnswerPublisher.this.comments = null;
                                errorMsg = writeBackState.getComment().retmsg;
                                cmtProperties.put("reason", "other");
                            }
                        } else {
                            AnswerPublisher.this.comments = null;
                        }
                        if (!sendExceptionFlag) {
                            // On success the stored draft for this comment ID is discarded.
                            ConfigManager.getInstance().removeCommentCache(object.getCommentId());
                            AppEventBus.getInstance().post(new PositionEvent(3));
                            // An edit only posts UrlHolder, and only when currentItem is set. It
                            // skips the placeholder, the note count, local-answer saving and
                            // CommentListEvent.
                            if (object.isUpdate) {
                                if (AnswerPublisher.this.currentItem != null) {
                                    AppEventBus.getInstance()
                                            .post(new UrlHolder(AnswerPublisher.this.currentItem.getId()));
                                }
                            } else {
                                // The server's reply ID is stored on the draft before
                                // buildComments runs, so the placeholder carries the real ID
                                // instead of the local one.
                                object.reply_id = writeBackState.getComment().getReplyID();
                                updateCommentCache(object);
                                if (isWithCountNote) {
                                    // The item's stored count plus one; for example, "7" becomes
                                    // 8.
                                    int noteCount = StringUtils.parseInt(object.getmItem()
                                            .getNotecount(), 0) + 1;
                                    CommentHelper.updateNoteCount(context, object.getmItem(), noteCount);
                                }
                                saveLocalAnswer(object.reply_id, object);
                                AppEventBus.getInstance()
                                        .post(new CommentListEvent(0, AnswerPublisher.this.currentItem.getId(),
                                                AnswerPublisher.this.comments));
                            }
                            BossReporter.trackEventWithProps(context, "boss_answer_submit_success", cmtProperties);
                            return;
                        }
                        // Failure keeps the typed text as a draft, stamped with the current time
                        // in seconds, so it can be restored later.
                        Item cm = object.getmItem();
                        if (cm != null) {
                            ConfigManager.getInstance()
                                    .saveCommentDraft(object.getCommentId(), object.getLastInput(),
                                            (System.currentTimeMillis() / 1000) + "", cm);
                        }
                        AppEventBus.getInstance().post(new PositionEvent(2, errorMsg));
                        BossReporter.trackEventWithProps(context, "boss_answer_submit_fail", cmtProperties);
                    }
                }
            }
        }

        @Override
        public void onHttpRecvError(HttpRequest request, HttpCode errcode, String msg) {
            if (HttpTag.UPLOAD_PHOTO.equals(request.getTag())) {
                if (request.getExtraInfo() instanceof UploadRequestInfo) {
                    UploadRequestInfo requestInfo = (UploadRequestInfo) request.getExtraInfo();
                    AppEventBus.getInstance().post(new UploadPicEvent(requestInfo, 0, null));
                    TipsToaster.getInstance()
                            .showPlain(Application.getInstance().getString(R.string.answer_upload_image_fail));
                }
            } else if (HttpTag.PUBLISH_QQNEWS_MULTI.equals(request.getTag())) {
                // Same lookup as the OK path. A transport error always counts as failure: the
                // entry is removed, the draft saved, PositionEvent(2) posted with no message, and
                // "http_error" tracked.
                String requestId = (String) request.getExtraInfo();
                if (!StringUtils.isEmpty((CharSequence) requestId) && this.pendingRequests != null && this.pendingRequests.containsKey(requestId)) {
                    SendTask sendTask = this.pendingRequests.get(requestId);
                    this.pendingRequests.remove(requestId);
                    if (sendTask != null) {
                        PublishHelperObject object = sendTask.publishObject;
                        Item cm = object.getmItem();
                        if (cm != null) {
                            ConfigManager.getInstance()
                                    .saveCommentDraft(object.getCommentId(), object.getLastInput(),
                                            (System.currentTimeMillis() / 1000) + "", cm);
                        }
                        AppEventBus.getInstance().post(new PositionEvent(2));
                        if (sendTask.contextRef != null) {
                            Properties cmtProperties = new PropertiesSafeWrapper();
                            cmtProperties.put("reason", "http_error");
                            cmtProperties.put("article_id", object.getmItem() != null ? object.getmItem()
                                    .getId() : "");
                            cmtProperties.put("article_type", object.getmItem() != null ? object.getmItem()
                                    .getArticletype() : "");
                            // contextRef.get() returns null once the context has been collected.
                            BossReporter.trackEventWithProps(sendTask.contextRef.get(),
                                    "boss_answer_submit_fail", cmtProperties);
                        }
                    }
                }
            }
        }

        @Override
        public void onHttpRecvCancelled(HttpRequest request) {
            // Uploads end the same way as on error, apart from the cancel toast text.
            if (HttpTag.UPLOAD_PHOTO.equals(request.getTag())) {
                if (request.getExtraInfo() instanceof UploadRequestInfo) {
                    UploadRequestInfo requestInfo = (UploadRequestInfo) request.getExtraInfo();
                    AppEventBus.getInstance().post(new UploadPicEvent(requestInfo, 0, null));
                    TipsToaster.getInstance()
                            .showPlain(Application.getInstance().getString(R.string.answer_upload_image_cancel));
                }
            } else if (HttpTag.PUBLISH_QQNEWS_MULTI.equals(request.getTag())) {
                String requestId = (String) request.getExtraInfo();
                if (!StringUtils.isEmpty((CharSequence) requestId) && this.pendingRequests != null && this.pendingRequests.containsKey(requestId)) {
                    Properties extra = this.pendingRequests.get(requestId).properties;
                    // remove returns the task, so removal and lookup happen together. A cancelled
                    // publish saves the draft and posts failure but sends no tracking event.
                    PublishHelperObject object = this.pendingRequests.remove(requestId).publishObject;
                    Item cm = object.getmItem();
                    if (cm != null) {
                        ConfigManager.getInstance()
                                .saveCommentDraft(object.getCommentId(), object.getLastInput(),
                                        (System.currentTimeMillis() / 1000) + "", cm);
                    }
                    AppEventBus.getInstance().post(new PositionEvent(2));
                }
            }
        }

        /**
         * Builds the placeholder, caches it, stores it as the current comments, then dispatches it
         * on the main thread.
         */
        private void updateCommentCache(PublishHelperObject object) {
            if (object != null) {
                final Comment[] comments = AnswerPublisher.this.buildComments(object);
                if (comments != null && comments.length != 0) {
                    CommentCache.getInstance()
                            .saveComments(comments[comments.length - 1].getCommentID(), comments);
                    AnswerPublisher.this.comments = comments;
                    // The runnable dispatches the local final array, so a later change to the
                    // comments field does not alter what listeners receive.
                    AnswerPublisher.this.mainHandler2.post(new Runnable() {
                        @Override
                        public void run() {
                            CallbackDispatcher.getInstance().dispatchSend(comments, true);
                        }
                    });
                }
            }
        }
    }

    /**
     * Holder idiom: the JVM initialises INSTANCE when this class is first used, which is the first
     * getSendHandler call.
     */
    private static class SingletonHolder {
        private static final AnswerPublisher INSTANCE = new AnswerPublisher();

        private SingletonHolder() {
        }
    }
}

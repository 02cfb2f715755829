/*
 * Publishes and deletes comments and replies, shows each new comment locally before the server
 * answers, and passes results to weakly held listeners. A send goes through SendHandler: the
 * request object is saved to disk, any attached audio or photo is uploaded unless a URL is already
 * stored for its local path, and then the publish request is built. Meanwhile buildComments makes
 * a placeholder comment that is cached and shown at once. HTTP callbacks find their task through
 * the request's extra info, which holds the send request ID for sends and a list of reply IDs for
 * deletes. DeleteHandler drops the cached copy before asking the server, both handlers report
 * through CallbackDispatcher, and drafts live in preferences under keys built from item and reply
 * IDs.
 */
package com.tencent.reading.comment.publish;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.beacon.BeaconReportUtil;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.cache.CacheManager;
import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.comment.event.CommentEvent;
import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.config.AppConstants;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.mediacenter.CommentAgreeEvent;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Draft;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.LocationItem;
import com.tencent.reading.model.pojo.PublishHelperObject;
import com.tencent.reading.model.pojo.Radio;
import com.tencent.reading.model.pojo.SimpleRet;
import com.tencent.reading.model.pojo.WriteBackState;
import com.tencent.reading.model.pojo.comment.AtCommentDeleteRet;
import com.tencent.reading.model.pojo.comment.AtCommentDeleteRetMsg;
import com.tencent.reading.model.pojo.comment.UploadPicResult;
import com.tencent.reading.model.pojo.rose.RoseDataAttachmentImageInfo;
import com.tencent.reading.promotion.redenvelope.RedTaskManager;
import com.tencent.reading.promotion.redenvelope.RedTaskRecordStore;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareTaskReportManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.shareprefrence.DraftPrefs;
import com.tencent.reading.shareprefrence.ImagePathPrefs;
import com.tencent.reading.shareprefrence.ReplyCommentPrefs;
import com.tencent.reading.shareprefrence.VotePrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.WeakReferenceArrayList;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.account.model.WXUserInfo;
import com.tencent.thinker.framework.base.account.util.AccountUtils;
import com.tencent.thinker.framework.base.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holds one send handler and one delete handler plus the comments shown most recently;
 * pendingComments and pendingObject are written by dispatchComments and cleared by the publish and
 * photo-upload callbacks, so only the latest send is tracked there.
 */
public class CommentManager {
    /**
     * Built eagerly when the class loads; getInstance returns it, though the public constructor
     * can still create other instances, each with its own handlers.
     */
    private static final CommentManager INSTANCE = new CommentManager();
    private PublishHelperObject pendingObject;
    /**
     * [reply target, new comment] for a reply or [new comment] for a top-level comment; the
     * publish and photo-upload callbacks use the length to pick the draft key to clear.
     */
    protected Comment[] pendingComments;
    /**
     * One timestamp for all sends: buildReportProperties overwrites it on each send and
     * reportSendResult measures the duration from it.
     */
    private long sendStartTime;
    /**
     * Bound to the main looper, so runnables posted here, such as the send toast and listener
     * notification in dispatchComments, run on the UI thread.
     */
    private Handler mainHandler = new Handler(Application.getInstance().getMainLooper());
    /**
     * Both handlers are built here and again in initHandlers, which the constructor calls after
     * these initializers run, so the instances made by initHandlers are the ones used.
     */
    private SendHandler sendHandler = new SendHandler();
    private DeleteHandler deleteHandler = new DeleteHandler();

    /**
     * Callbacks from CallbackDispatcher; each dispatch first asks canCallback with a key and skips
     * the listener when it returns false.
     */
    public interface CommentListener {
        void onSend(Comment[] comments, boolean z);

        void onSendSuccess(String str, String str2);

        void onDelete(String str, String str2, boolean z);

        void onUpComment(String str, String str2);

        /**
         * Receives the key of the event: the last comment's ID for sends, the deleted comment's ID
         * for deletes, the comment or answer-detail ID for send success, and the caller's key for
         * agrees.
         */
        boolean canCallback(String str);
    }

    /**
     * Lazily created singleton that loops over the registered listeners and forwards each event to
     * those whose referent is still alive and that accept the event's key.
     */
    public static class CallbackDispatcher {
        private static CallbackDispatcher instance;
        /**
         * Listeners are held through weak references, so a listener that is no longer strongly
         * referenced elsewhere stops receiving events once it is collected.
         */
        protected WeakReferenceArrayList<CommentListener> listeners = new WeakReferenceArrayList<>();

        /**
         * Synchronized so that concurrent first calls cannot create two dispatchers with separate
         * listener lists.
         */
        public static synchronized CallbackDispatcher getInstance() {
            if (instance == null) {
                instance = new CallbackDispatcher();
            }
            return instance;
        }

        public void addListener(CommentListener listener) {
            if (listener != null) {
                this.listeners.add(new WeakReference<>(listener));
            }
        }

        public void removeListener(CommentListener listener) {
            if (listener != null) {
                this.listeners.remove(listener);
            }
        }

        public void dispatchSend(Comment[] notifyObjects, boolean success) {
            // Runs before the null check, so ConfigManager gets change code 3 whenever the cache
            // is empty, even when there is nothing to dispatch.
            if (CacheManager.getInstance().getCount() == 0) {
                ConfigManager.getInstance().notifyChange(3);
            }
            if (notifyObjects == null) {
                return;
            }
            String key = null;
            if (notifyObjects.length > 0) {
                // For a reply array [target, new] the key is the new comment's ID; an empty array
                // leaves the key null and listeners still get onSend.
                key = notifyObjects[notifyObjects.length - 1].getCommentID();
            }
            WeakReferenceArrayList<CommentListener> list = this.listeners;
            if (list != null) {
                for (WeakReference<CommentListener> reference : list) {
                    CommentListener listener = reference.get();
                    if (listener != null && listener.canCallback(key)) {
                        listener.onSend(notifyObjects, success);
                    }
                }
            }
        }

        /**
         * Forwards an agree on a reply to listeners that accept the key; notifyCommentUp also
         * posts the matching EventBus event.
         */
        public void dispatchUpComment(String key, String mediaid, String replyID) {
            WeakReferenceArrayList<CommentListener> list = this.listeners;
            if (list != null) {
                for (WeakReference<CommentListener> reference : list) {
                    CommentListener listener = reference.get();
                    if (listener != null && listener.canCallback(key)) {
                        listener.onUpComment(mediaid, replyID);
                    }
                }
            }
        }

        /**
         * Also checks the empty cache and notifies ConfigManager, then passes the comment's reply
         * ID and base reply ID so listeners can find it inside a thread.
         */
        public void dispatchDelete(Comment notifyObject, boolean success) {
            if (CacheManager.getInstance().getCount() == 0) {
                ConfigManager.getInstance().notifyChange(3);
            }
            if (this.listeners != null && notifyObject != null) {
                String key = notifyObject.getCommentID();
                for (WeakReference<CommentListener> reference : this.listeners) {
                    CommentListener listener = reference.get();
                    if (listener != null && listener.canCallback(key)) {
                        listener.onDelete(notifyObject.getReplyId(), notifyObject.getBaseReplyId(), success);
                    }
                }
            }
        }

        /**
         * Tells listeners the server ID that replaced a placeholder: sendRequestID is the local ID
         * that buildComments gave the comment, replyID the one the server returned.
         */
        public void dispatchSendSuccess(String key, String sendRequestID, String replyID) {
            WeakReferenceArrayList<CommentListener> list = this.listeners;
            if (list != null) {
                for (WeakReference<CommentListener> reference : list) {
                    CommentListener listener = reference.get();
                    if (listener != null && listener.canCallback(key)) {
                        listener.onSendSuccess(sendRequestID, replyID);
                    }
                }
            }
        }
    }

    /**
     * Record shared by both handlers: sends use publishObject, properties, countNote and
     * contextRef, while deletes use comment, type and contextRef.
     */
    public static class SendTask {
        public boolean countNote;
        public Comment comment;
        public Properties properties;
        public PublishHelperObject publishObject;
        public String type;
        public WeakReference<Context> contextRef;
    }

    public class SendHandler implements HttpCallback {
        /**
         * In-flight sends keyed by send request ID (or draft ID in restoreDraft), created lazily;
         * an entry blocks a second send with the same key until a callback removes it.
         */
        private Map<String, SendTask> pendingSends;

        /**
         * Skips the upload when ImagePathPrefs already holds the uploaded URLs for this local
         * path; otherwise measures and uploads on a background task, and onHttpRecvOK submits the
         * comment once the upload succeeds.
         */
        private void sendAudio(final PublishHelperObject object) {
            final String audioPath = object.getAttachedLocalAudioPath();
            if (!TextUtils.isEmpty(ImagePathPrefs.getPath(audioPath))) {
                submitRequest(object);
                return;
            }
            TaskExecutor.execute(new NamedTask("CommentManager_sendAudio") {
                @Override
                public void run() {
                    if (new File(audioPath).exists()) {
                        // Duration in whole seconds, rounded and then turned back into a float, so
                        // 2600 ms becomes 3.0 and is sent as "3.0"; if MediaPlayer fails, the
                        // value stays 0.0.
                        float sourceDuration = 0.0f;
                        MediaPlayer mp = new MediaPlayer();
                        try {
                            mp.setDataSource(audioPath);
                            mp.prepare();
                            sourceDuration = (float) Math.round(((float) mp.getDuration()) / 1000.0f);
                        } catch (Exception e) {
                        } finally {
                            mp.release();
                        }
                        HttpRequest uploadAudioRequest = NewsApiRequests.getInstance().buildUploadAudioRequest(audioPath, "radio", "radio", String.valueOf(sourceDuration));
                        // The send request ID rides on the upload request so onHttpRecvOK can find
                        // the pending SendTask.
                        uploadAudioRequest.setExtraInfo(object.getSendRequestID());
                        TaskExecutor.send(uploadAudioRequest, SendHandler.this);
                    } else {
                        // When the file is gone only a toast is shown: nothing is sent and the
                        // entry stays in pendingSends, so a later send with the same ID returns
                        // early.
                        TipsToaster.getInstance().showPlain("语音文件丢失");
                    }
                }
            }, 1);
        }

        /**
         * Same flow as sendAudio without a duration: reuses stored URLs if present, otherwise
         * uploads the photo in the background and lets onHttpRecvOK continue.
         */
        private void sendImage(final PublishHelperObject object) {
            final String imagePath = object.getAttachedLocalPhotoPath();
            if (!TextUtils.isEmpty(ImagePathPrefs.getPath(imagePath))) {
                submitRequest(object);
                return;
            }
            TaskExecutor.execute(new NamedTask("CommentManager_sendImage") {
                @Override
                public void run() {
                    if (new File(imagePath).exists()) {
                        HttpRequest uploadPhotoRequest = NewsApiRequests.getInstance().buildUploadPhotoWithTypeRequest(imagePath, "picture", "pic", "");
                        uploadPhotoRequest.setExtraInfo(object.getSendRequestID());
                        TaskExecutor.send(uploadPhotoRequest, SendHandler.this);
                    } else {
                        TipsToaster.getInstance().showPlain("评论图片丢失");
                    }
                }
            }, 1);
        }

        /**
         * Resends a request that send saved under reqsDir plus its send request ID. Unlike send,
         * it does not check login, build report properties or show a local comment, and countNote
         * stays false.
         */
        public void restoreDraft(final String draftId, Context context) {
            if (draftId != null && context != null) {
                if (this.pendingSends == null) {
                    this.pendingSends = new HashMap<>();
                }
                if (this.pendingSends.containsKey(draftId)) {
                    return;
                }
                final SendTask item = new SendTask();
                item.contextRef = new WeakReference<>(context);
                // Registered before the background load so a repeated call for the same draft
                // returns early at the containsKey check.
                this.pendingSends.put(draftId, item);
                // An empty draft ID still takes a map entry but loads nothing.
                if (!TextUtils.isEmpty(draftId)) {
                    TaskExecutor.execute(new NamedTask("CommentManager_send2") {
                        @Override
                        public void run() {
                            Object saved = FileUtils.loadObject(AppDirs.reqsDir + draftId);
                            // A missing or unreadable file fails this check (instanceof is false
                            // for null), and the task then has no publishObject.
                            if (!(saved instanceof PublishHelperObject)) {
                                return;
                            }
                            PublishHelperObject itemDraft = (PublishHelperObject) saved;
                            item.publishObject = itemDraft;
                            if (itemDraft != null) {
                                // Audio already uploaded goes straight to submitRequest; a photo
                                // is left to sendImage, which makes the same uploaded-URL check
                                // itself.
                                if (itemDraft.isHadAttachedAudio()) {
                                    String url = ImagePathPrefs.getPath(itemDraft.getAttachedLocalAudioPath());
                                    if (url != null && url.length() > 0) {
                                        SendHandler.this.submitRequest(itemDraft);
                                    } else {
                                        SendHandler.this.sendAudio(itemDraft);
                                    }
                                } else if (itemDraft.isHadAttachedPhoto()) {
                                    SendHandler.this.sendImage(itemDraft);
                                } else {
                                    SendHandler.this.submitRequest(itemDraft);
                                }
                            }
                        }
                    }, 1);
                }
            }
        }

        /**
         * send registers the task synchronously, so it can be looked up here to set the flag. When
         * send instead routes through login, no task exists yet and the later resend from
         * waitLoginThenSend uses the two-argument send, so the flag is lost.
         */
        public void send(PublishHelperObject object, Context context, boolean countNote) {
            send(object, context);
            if (this.pendingSends != null && !StringUtils.isEmpty(object.getSendRequestID())) {
                SendTask item = this.pendingSends.get(object.getSendRequestID());
                if (item != null) {
                    item.countNote = countNote;
                }
            }
        }

        /**
         * Requires a non-null object and context and a non-empty send request ID; an ID already in
         * pendingSends makes this a no-op.
         */
        public void send(final PublishHelperObject object, Context context) {
            if (object != null && context != null && !StringUtils.isEmpty(object.getSendRequestID())) {
                if (this.pendingSends == null) {
                    this.pendingSends = new HashMap<>();
                }
                if (this.pendingSends.containsKey(object.getSendRequestID())) {
                    return;
                }
                // Without a login the object is handed to sendAfterLogin, which calls send again
                // after a login event, so nothing is registered or shown yet.
                if (!AccountUtils.isLoggedIn()) {
                    sendAfterLogin(object, context);
                    return;
                }
                // Starts the send timing now; the matching end is in reportSendResult, called from
                // the publish, error and cancel callbacks.
                Properties prop = buildReportProperties(object);
                SendTask item = new SendTask();
                item.contextRef = new WeakReference<>(context);
                item.publishObject = object;
                item.properties = prop;
                this.pendingSends.put(object.getSendRequestID(), item);
                TaskExecutor.execute(new NamedTask("CommentManager_send1") {
                    @Override
                    public void run() {
                        // Saved before any upload so restoreDraft can reload the same object from
                        // reqsDir under this send request ID.
                        FileUtils.saveObject(object, AppDirs.reqsDir + object.getSendRequestID());
                        if (object.isHadAttachedAudio()) {
                            String url = ImagePathPrefs.getPath(object.getAttachedLocalAudioPath());
                            if (url != null && url.length() > 0) {
                                SendHandler.this.submitRequest(object);
                            } else {
                                SendHandler.this.sendAudio(object);
                            }
                        } else if (object.isHadAttachedPhoto()) {
                            SendHandler.this.sendImage(object);
                        } else {
                            SendHandler.this.submitRequest(object);
                        }
                    }
                }, 1);
                // Runs on the caller's thread right after queuing the background work, so the
                // comment appears locally before the server replies.
                dispatchComments(object);
            }
        }

        /**
         * For a question-and-answer reply with a root ID the root ID is the cache key; otherwise
         * the new comment's ID. For example, root_cattr "qa" with rootid "r1" gives "r1", while a
         * null root_cattr gives getCommentID().
         */
        protected String getCommentKey(Comment[] comments) {
            Comment item = comments[comments.length - 1];
            if (!StringUtils.nullToEmpty(item.root_cattr).equals("qa") || StringUtils.isEmpty(item.rootid)) {
                return item.getCommentID();
            }
            return item.rootid;
        }

        /**
         * Empty hook for subclasses. It runs before the reply ID, content, media, author and time
         * are set, so those later setters overwrite any of the same fields set here.
         */
        protected void fillCommentExtras(Comment commentToSave, PublishHelperObject object) {
        }

        private void dispatchComments(final PublishHelperObject object) {
            if (object != null) {
                final Comment[] comments = buildComments(object);
                if (comments != null && comments.length != 0) {
                    String key = getCommentKey(comments);
                    // The array is cached under the same key that dispatchSend's listeners are
                    // checked against, so the placeholder can be listed before the server confirms
                    // it.
                    CacheManager.getInstance().putComments(key, comments);
                    CommentManager.this.pendingComments = comments;
                    CommentManager.this.pendingObject = object;
                    // Posted on the caller's thread; only replies raise the CommentEvent.
                    notifyReplyAdded(comments);
                    CommentManager.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Article type "102" uses a string resource for the toast, and every
                            // other type uses the fixed text.
                            if ("102".equals(object.getmItem().getArticletype())) {
                                TipsToaster.getInstance().showDefault(Application.getInstance().getResources().getString(R.string.rose_slideshow_send_success));
                            } else {
                                TipsToaster.getInstance().showDefault("\u5df2\u8bc4\u8bba");
                            }
                            SendHandler.this.notifySend(comments);
                        }
                    });
                }
            }
        }

        protected void notifySend(Comment[] comments) {
            CallbackDispatcher.getInstance().dispatchSend(comments, true);
        }

        /**
         * Only replies count (array length above 1); comments[0] is the target, whose reply count
         * is raised by one, so reply_num "4" becomes 5.
         */
        private void notifyReplyAdded(Comment[] comments) {
            if (comments != null && comments.length > 1) {
                Comment parent = comments[0];
                CommentEvent e = new CommentEvent(CommentManager.class);
                e.commentId = parent.getCommentID();
                e.replyId = parent.getReplyId();
                e.replyCount = StringUtils.parseInt(parent.getReply_num()) + 1;
                EventBus.getInstance().post(e);
            }
        }

        /**
         * Makes a local placeholder comment from the request and returns [target, new] for a reply
         * or [new] otherwise; the callers rely on index 0 being the target and the last index
         * being the new comment.
         */
        protected Comment[] buildComments(PublishHelperObject object) {
            Comment replyTarget = null;
            if (object == null) {
                return null;
            }
            if (object.getWhich() == 1) {
                if ((object.getLastInput().length() > 0 || object.isHadAttachedPhoto()) && object.getCommentId() != null) {
                    object.getCommentId().equals("-1");
                }
            } else if (object.getWhich() == 2) {
                if (object.getLastInput().length() > 0 || object.isHadAttachedAudio()) {
                    replyTarget = object.getComment();
                }
                if (replyTarget != null) {
                    ReplyCommentPrefs.addReply(object.getCommentId(), replyTarget.getReplyId(), object.getSendRequestID());
                }
            }
            Comment comment = new Comment();
            if (!(object.getmItem() == null || StringUtils.isEmpty(object.getmItem().getId()))) {
                String json = VotePrefs.getVote(object.getmItem().getId());
                if (!StringUtils.isEmpty(json)) {
                    comment.setBet_result(json);
                }
            }
            // removeCachedComment only acts on comments of type 5, so this type marks comments
            // that were cached locally.
            comment.setCommentType(5);
            if (object.getCommentId() != null && object.getCommentId().length() > 0) {
                comment.setCommentID(object.getCommentId());
            }
            // The base reply ID points to the head of the thread: when replying to B whose base is
            // A, the base stays A; when replying to A, which has no base, the base becomes A.
            if (replyTarget != null) {
                if (!StringUtils.isEmpty(replyTarget.getBaseReplyId())) {
                    comment.setBaseReplyId(replyTarget.getBaseReplyId());
                } else {
                    comment.setBaseReplyId(replyTarget.getReplyId());
                }
                // A reply inside a question-and-answer thread carries the root marker and root ID,
                // which getCommentKey then uses as the cache key.
                if (StringUtils.nullToEmpty(replyTarget.root_cattr).equals("qa")) {
                    comment.root_cattr = "qa";
                    comment.rootid = StringUtils.nullToEmpty(replyTarget.rootid);
                    comment.setAnswerDetailCommentId(comment.rootid);
                }
                comment.setOuterReplyId(replyTarget.getReplyId());
            }
            comment.setVip_type(GuestInfoUtil.isCurrentVip() ? 1 : 0);
            fillCommentExtras(comment, object);
            // The local ID stands in as the reply ID until the server assigns one; requestDelete
            // treats IDs starting with "request_publish" as comments that never reached the
            // server.
            comment.setReplyId(object.getSendRequestID());
            // Newlines become spaces and each pair of spaces is removed, so "a\n b" becomes "a  b"
            // and then "ab", while three spaces shrink to one.
            comment.setReplyContent(object.getLastInput().replaceAll("\n", " ").replaceAll("  ", ""));
            if (object.isHadAttachedPhoto()) {
                RoseDataAttachmentImageInfo attachmentImageInfo = new RoseDataAttachmentImageInfo();
                attachmentImageInfo.setUrl(object.getAttachedLocalPhotoPath());
                comment.setFirstPicInfo(attachmentImageInfo, false);
            }
            if (object.isHadAttachedAudio() && object.getAttachedLocalAudioPath() != null
                    && object.getAttachedLocalAudioPath().length() > 0) {
                Radio r = new Radio();
                r.setUrl(object.getAttachedLocalAudioPath());
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(object.getAttachedLocalAudioPath());
                    mp.prepare();
                    // This duration is kept as an int before conversion, so 2600 ms gives "3", not
                    // the "3.0" that sendAudio uploads; prepare runs synchronously on whichever
                    // thread calls buildComments.
                    r.setTime(String.valueOf(Math.round(((float) mp.getDuration()) / 1000.0f)));
                } catch (Exception e) {
                } finally {
                    mp.release();
                }
                comment.setFirstRadioInfo(r, !object.getIsRoseDetail());
            }
            comment.setRequestId(object.getSendRequestID());
            comment.setHadUp(false);
            if (!StringUtils.isEmpty(object.opinion)) {
                comment.opinion = StringUtils.parseInt(object.opinion);
            }
            // The location name is copied into the address before the location is attached as the
            // comment's only coordinate entry.
            if (object.getmLocationItem().isAvailable()) {
                object.getmLocationItem().setAddress(object.getmLocationItem().getLocationname());
                ArrayList<LocationItem> xy = new ArrayList<>();
                xy.add(object.getmLocationItem());
                comment.setXy(xy);
            }
            // Users of WXUserInfo get the open ID and never the open-blog fields; other users get
            // those fields only when available and open. In both branches an empty name falls back
            // to lastValue plus a suffix.
            UserInfo user = AccountManager.getInstance().getCurrentUser();
            if ((user instanceof WXUserInfo) && user.isAvailable()) {
                comment.setSex(user.getSex());
                comment.setHeadUrl(user.getHeadurl());
                comment.setOpenid(user.getUin());
                comment.setProvinceCity("快报网友");
                comment.setIsOpenMb("0");
                comment.setNick(user.getName().trim().length() > 0 ? user.getName() : AppConstants.lastValue + "用户");
            } else {
                comment.setSex(user.getSex());
                comment.setHeadUrl(user.getHeadurl());
                comment.setProvinceCity("快报网友");
                if (user.isAvailable()) {
                    if (user.isOpenMBlog()) {
                        comment.setIsOpenMb("1");
                        comment.setChar_name(user.getName());
                        comment.setMb_head_url(user.getHeadurl());
                        comment.setMb_nick_name(user.getName());
                    }
                    if (!TextUtils.isEmpty(user.getName())) {
                        comment.setNick(user.getName());
                    } else {
                        comment.setNick(AppConstants.lastValue + "用户");
                    }
                } else {
                    comment.setNick(AppConstants.lastValue + "用户");
                }
            }
            // For an available user, guest-profile nick and head URL override the values above
            // when they are non-empty.
            if (user.isAvailable() && user.getGuestInfo() != null) {
                comment.setMediaID(user.getGuestInfo().getMediaid());
                if (!StringUtils.isEmpty(user.getGuestInfo().getNick())) {
                    comment.setNick(user.getGuestInfo().getNick());
                }
                if (!StringUtils.isEmpty(user.getGuestInfo().getHead_url())) {
                    comment.setHeadUrl(user.getGuestInfo().getHead_url());
                }
                comment.flex_icon = user.getGuestInfo().getFlex_icon();
            }
            // Unlike the block above, these IDs are copied whenever guest info exists, whether or
            // not the user is available.
            GuestInfo guestInfo = AccountManager.getInstance().getCurrentUser().getGuestInfo();
            if (guestInfo != null) {
                comment.setCoral_uid(guestInfo.getCoral_uid());
                comment.setUin(guestInfo.getUin());
            }
            // Publish time in whole seconds, for example 1700000000123 ms becomes "1700000000".
            comment.setPubTime("" + System.currentTimeMillis() / 1000L);
            comment.setAgreeCount("0");
            Comment[] comments;
            if (replyTarget != null) {
                comments = new Comment[2];
                comments[0] = replyTarget;
                comments[1] = comment;
                return comments;
            }
            comments = new Comment[1];
            comments[0] = comment;
            return comments;
        }

        /**
         * Builds one of three publish requests: attachments use the uploaded URLs, which = 1 posts
         * a comment, and any other value posts a reply to mComment. When mItem, or for a reply
         * mComment, is null, nothing is sent and the pending entry stays.
         */
        protected void submitToServer(String sendRequestID, int which, int mWeiboHiddenTextNum, boolean mFromWeibo, boolean mIsForbid, boolean mHadAttachedPhoto, boolean mHadAttachedAudio, String upVid, boolean if_share_to_tx_weibo, String aType, String mChannelId, String share_type, String lastInput, String commentQQweibo, String contentQQweibo, String commentId, String imgUrl, String vid, String GraphicLiveID, String GraphicLiveChlid, String specialId, String attr, String mAttachedLocalPhotoPath, String mAttachedLocalAudioPath, String mReplyContent, String mTranQQweiboStr, String mItemIdForDraft, String mReplyIdForDraft, LocationItem mLocationItem, Comment mComment, Item mItem, String reply_id, String opinion) {
            String originalSharedId;
            HttpRequest httpRequest = null;
            String replyID;
            if (mHadAttachedPhoto || mHadAttachedAudio) {
                String fullPhotoUrlList = "";
                String fullAudioUrlList = "";
                if (mHadAttachedPhoto) {
                    // These are the JSON URL arrays that onHttpRecvOK saved under the local paths
                    // after a successful upload.
                    fullPhotoUrlList = ImagePathPrefs.getPath(mAttachedLocalPhotoPath);
                }
                if (mHadAttachedAudio) {
                    fullAudioUrlList = ImagePathPrefs.getPath(mAttachedLocalAudioPath);
                    replyID = mComment != null ? mComment.getReplyId() : "";
                } else {
                    replyID = "";
                }
                if (mItem != null) {
                    // Article type "334" passes reply_id as an extra final argument; the other
                    // request is otherwise the same.
                    httpRequest = "334".equals(mItem.getArticletype()) ? NewsApiRequests.getInstance().createSharePicRequest(aType, share_type, mChannelId, mItem.getId(), mItem.getUrl(), mItem.getTitle(), mItem.getBstract(), commentId, replyID, lastInput, commentQQweibo, imgUrl, vid, GraphicLiveID, GraphicLiveChlid, specialId, attr, mLocationItem, fullPhotoUrlList, fullAudioUrlList, sendRequestID, "", reply_id) : NewsApiRequests.getInstance().createSharePicRequest(aType, share_type, mChannelId, mItem.getId(), mItem.getUrl(), mItem.getTitle(), mItem.getBstract(), commentId, replyID, lastInput, commentQQweibo, imgUrl, vid, GraphicLiveID, GraphicLiveChlid, specialId, attr, mLocationItem, fullPhotoUrlList, fullAudioUrlList, sendRequestID, "");
                }
            } else if (which == 1) {
                // Drops the first "qqcomment," entry from the share types when forbidden, so
                // "qqcomment,wx," becomes "wx,".
                if (mIsForbid && share_type.contains("qqcomment,")) {
                    share_type = share_type.replaceFirst("qqcomment,", "");
                }
                // Blank input gets a fixed prefix; otherwise the typed text is put in front of the
                // share content.
                if (lastInput.trim().length() <= 0) {
                    contentQQweibo = "转" + contentQQweibo;
                } else {
                    contentQQweibo = lastInput + contentQQweibo;
                }
                if (mItem != null) {
                    if ("334".equals(mItem.getArticletype())) {
                        httpRequest = NewsApiRequests.getInstance().createRoseShareRequest(aType, share_type, mChannelId, mItem.getId(), mItem.getUrl(), mItem.getTitle(), mItem.getBstract(), commentId, lastInput, contentQQweibo, imgUrl, vid, GraphicLiveID, GraphicLiveChlid, specialId, attr, mLocationItem, upVid, sendRequestID, mItem.getExpid(), mItem.getAlg_version(), mItem.getSeq_no(), reply_id, mItem.getArticletype());
                    } else {
                        httpRequest = NewsApiRequests.getInstance().createShareMultiRequest(aType, share_type, mChannelId, mItem.getId(), mItem.getUrl(), mItem.getTitle(), mItem.getBstract(), commentId, lastInput, contentQQweibo, imgUrl, vid, GraphicLiveID, GraphicLiveChlid, specialId, attr, mLocationItem, upVid, sendRequestID, mItem.getExpid(), mItem.getAlg_version(), mItem.getSeq_no(), mItem == null ? null : mItem.getArticletype(), opinion);
                    }
                }
            } else {
                if (lastInput.trim().length() <= 0) {
                    originalSharedId = "转" + mReplyContent + " " + contentQQweibo;
                } else {
                    originalSharedId = lastInput + mReplyContent + " " + contentQQweibo;
                }
                replyID = lastInput;
                // replyID here holds the reply text, cut to 750 characters unless
                // if_share_to_tx_weibo is set; 900 characters become the first 750.
                if (!if_share_to_tx_weibo && lastInput.length() > 750) {
                    replyID = lastInput.substring(0, 750);
                }
                if (mItem != null && mComment != null) {
                    httpRequest = NewsApiRequests.getInstance().createTransCommentMultiRequest(aType, share_type, mChannelId, mItem.getId(), mItem.getUrl(), mItem.getTitle(), mItem.getBstract(), commentId, mComment.getReplyId(), replyID, originalSharedId, imgUrl, vid, GraphicLiveID, GraphicLiveChlid, specialId, attr, mLocationItem, sendRequestID, mItem.getExpid(), mItem.getArticletype());
                }
            }
            if (httpRequest != null) {
                // The send request ID lets the callbacks match the response to its pending task.
                httpRequest.setExtraInfo(sendRequestID);
                TaskExecutor.send(httpRequest, this);
            }
        }

        /**
         * Unpacks the saved request object into submitToServer's parameters; a null object sends
         * nothing.
         */
        private void submitRequest(PublishHelperObject object) {
            if (object != null) {
                submitToServer(object.getSendRequestID(), object.getWhich(), object.getmWeiboHiddenTextNum(), object.ismFromWeibo(), object.isForbid(), object.isHadAttachedPhoto(), object.isHadAttachedAudio(), object.getUpVid(), object.isIf_share_to_tx_weibo(), object.getaType(), object.getChannelId(), object.getShareType(), object.getLastInput(), object.getCommentQQweiboStr(), object.getContentQqweibo(), object.getCommentId(), object.getImgUrl(), object.getVid(), object.getGraphicLiveID(), object.getGraphicLiveChlid(), object.getSpecialID(), object.getAttr(), object.getAttachedLocalPhotoPath(), object.getAttachedLocalAudioPath(), object.getReplyContent(), object.getTranQQweiboStr(), object.getItemIdForDraft(), object.getReplyIdForDraft(), object.getmLocationItem(), object.getComment(), object.getmItem(), object.reply_id, object.opinion);
            }
        }

        /**
         * Handles uploads and publishes for tasks still in pendingSends and ignores responses
         * whose ID is missing or no longer tracked.
         */
        @Override
        public void onHttpRecvOK(HttpRequest request, Object result) {
            String index = (String) request.getExtraInfo();
            if (StringUtils.isEmpty(index) || this.pendingSends == null || !this.pendingSends.containsKey(index)) {
                return;
            }
            SendTask item = this.pendingSends.get(index);
            PublishHelperObject object = item.publishObject;
            Context context = item.contextRef.get();
            boolean countNote = item.countNote;
            Properties prop = item.properties;
            // A successful audio upload (ret "0" with at least one URL) stores the URLs against
            // the local path and submits the comment. A failed one drops the task, and a null
            // result leaves the task in place.
            if (HttpTagDispatch.HttpTag.UPLOAD_AUDIO.equals(request.getTag())) {
                UploadPicResult uploadResult = (UploadPicResult) result;
                if (uploadResult != null) {
                    if ("0".equals(uploadResult.ret) && uploadResult.getUrls().length > 0) {
                        String urls = JSON.toJSONString(uploadResult.getUrls());
                        ImagePathPrefs.savePath(((HttpPostRequest) request).getLocalImagePath(), urls);
                        if (object != null) {
                            submitRequest(object);
                        }
                    } else {
                        this.pendingSends.remove(index);
                    }
                }
            } else if (HttpTagDispatch.HttpTag.UPLOAD_PHOTO.equals(request.getTag())) {
                UploadPicResult uploadResult = (UploadPicResult) result;
                boolean uploaded;
                if (uploadResult != null && "0".equals(uploadResult.ret) && uploadResult.getUrls().length > 0) {
                    String urls = JSON.toJSONString(uploadResult.getUrls());
                    ImagePathPrefs.savePath(((HttpPostRequest) request).getLocalImagePath(), urls);
                    if (object != null) {
                        submitRequest(object);
                    }
                    uploaded = true;
                } else {
                    uploaded = false;
                }
                // A failed photo upload drops the task, clears the draft (key item ID for a
                // top-level comment, item ID plus the target's reply ID for a reply) and forgets
                // the pending comments.
                if (!uploaded) {
                    this.pendingSends.remove(index);
                    if (CommentManager.this.pendingComments != null) {
                        if (CommentManager.this.pendingComments.length == 1) {
                            clearDraft(1, object.getItemIdForDraft(), "");
                        } else {
                            clearDraft(2, object.getItemIdForDraft(), CommentManager.this.pendingComments[0].getReplyId());
                        }
                    }
                    CommentManager.this.pendingComments = null;
                }
            } else if (request.getTag().equals(HttpTagDispatch.HttpTag.SUGGEST_QQNEWS)) {
                // This tag needs no further handling, so its task is just dropped.
                this.pendingSends.remove(index);
            } else if (request.getTag().equals(HttpTagDispatch.HttpTag.PUBLISH_QQNEWS_MULTI)
                    || request.getTag().equals(HttpTagDispatch.HttpTag.PUBLISH_TRANS_COMMENT_MULTI)) {
                // The task is removed first, so any later response for the same ID is ignored.
                // Everything below, including reportSendResult, runs only when publish is "0".
                this.pendingSends.remove(index);
                WriteBackState state = (WriteBackState) result;
                if (state.getPublish().equals("0")) {
                    boolean published;
                    boolean cacheReply;
                    if (state.getComment() != null && state.getComment().isAvailable()) {
                        // Comment ret "0" is the success path: the draft is cleared, the pending
                        // state reset, and below the server's reply ID is cached and the reward
                        // check run.
                        if (state.getComment().getRet().equals("0")) {
                            state.getComment().getReplyID();
                            if (CommentManager.this.pendingComments != null) {
                                if (CommentManager.this.pendingComments.length == 1) {
                                    clearDraft(1, object.getItemIdForDraft(), "");
                                } else {
                                    clearDraft(2, object.getItemIdForDraft(), CommentManager.this.pendingComments[0].getReplyId());
                                }
                            }
                            CommentManager.this.pendingComments = null;
                            CommentManager.this.pendingObject = null;
                            published = true;
                            cacheReply = true;
                        } else {
                            if (state.getComment().getRet().equals("1")) {
                                CommentManager.this.pendingComments = null;
                                CommentManager.this.pendingObject = null;
                            } else {
                                if (state.getComment().getRet().equals("2")) {
                                    // login expired: drop the local comment and resend after the user logs in again
                                    onCommentSaved();
                                    AccountUtils.setLoginInvalid(true);
                                    // A fresh ID based on the current time gives the resend a new
                                    // key, so send's duplicate check does not block it; this path
                                    // returns before reportSendResult.
                                    object.sendRequestID = "request_publish" + System.currentTimeMillis();
                                    sendAfterLogin(object, context);
                                    return;
                                }
                                // Ret "1", "-3" and any other non-success code all just reset the
                                // pending state and report.
                                if (state.getComment().getRet().equals("-3")) {
                                    CommentManager.this.pendingComments = null;
                                    CommentManager.this.pendingObject = null;
                                } else {
                                    CommentManager.this.pendingComments = null;
                                    CommentManager.this.pendingObject = null;
                                }
                            }
                            published = false;
                            cacheReply = false;
                        }
                    } else {
                        // A missing or unavailable comment block counts as not published.
                        CommentManager.this.pendingComments = null;
                        CommentManager.this.pendingObject = null;
                        published = false;
                        cacheReply = false;
                    }
                    reportSendResult(prop);
                    if (published) {
                        if (countNote) {
                            // The item's note count is raised by one, so "12" becomes 13 and an
                            // unparsable value counts from 0 to 1.
                            int noteCount = StringUtils.parseIntOrDefault(object.getmItem().getNotecount(), 0) + 1;
                            CommentHelper.updateNoteCount(context, object.getmItem(), noteCount);
                        }
                        if (cacheReply) {
                            cacheReplyId(state.getComment().getReplyID(), object);
                            giveCommentReward(object);
                        }
                    }
                }
            }
        }

        /**
         * Checks comment rewards: the text is normalized as in buildComments, and either its
         * length reaching the remote word limit or an attached photo qualifies.
         */
        private void giveCommentReward(PublishHelperObject object) {
            if (object != null && object.getmItem() != null) {
                String commonStr = object.getLastInput().replaceAll("\n", " ").replaceAll("  ", "");
                int nWordLimit = RemoteConfigHelper.getInstance().getRemoteConfig().getEnvelope().envelopCmtWordLimit;
                if (commonStr.length() >= nWordLimit || object.isHadAttachedPhoto()) {
                    // When welfare reporting is enabled it takes the report and the red-task path
                    // is skipped.
                    if (WelfareTaskReportManager.getInstance().isWelfareEnabled()) {
                        WelfareTaskReportManager.getInstance().reportCommentTask(object.getmItem());
                        return;
                    }
                    // The red-task report is sent only if this item's comment task is not yet
                    // recorded as done and task ID 28 is among the available IDs.
                    List<Integer> availableTaskIds = RedTaskManager.getInstance().getAvailableTaskIds("type_comment", object.getmItem());
                    boolean isTaskDone = RedTaskRecordStore.isCommentTaskDone(object.getmItem().getId());
                    if (!isTaskDone) {
                        if (availableTaskIds != null) {
                            if (availableTaskIds.contains(Integer.valueOf(28))) {
                                RedTaskManager.getInstance().submitTaskReport("type_comment", object.getmItem());
                            }
                        }
                    }
                }
            }
        }

        /**
         * Undoes the local placeholder: drops the ReplyCommentPrefs entry, clears the reply ID
         * from the cache, and tells listeners it was deleted. Returns the removed comment's reply
         * ID, or "" when nothing is pending.
         */
        protected String onCommentSaved() {
            String replyId = "";
            if (CommentManager.this.pendingComments != null) {
                Comment pending = CommentManager.this.pendingComments[0];
                Comment last = CommentManager.this.pendingComments[CommentManager.this.pendingComments.length - 1];
                String key = last.getCommentID();
                replyId = last.getReplyId();
                ReplyCommentPrefs.removeReply(pending.getReplyId(), key);
                // The same put-then-remove pair that removeCachedComment uses when deleting a
                // local comment.
                CacheManager.getInstance().putReplyId(key, replyId);
                CacheManager.getInstance().removeReplyId(key, replyId);
                CallbackDispatcher.getInstance().dispatchDelete(last, true);
            }
            return replyId;
        }

        /**
         * Subscribes before starting the login screen, so an account event raised by that screen
         * reaches the observer.
         */
        private void sendAfterLogin(PublishHelperObject object, Context context) {
            waitLoginThenSend(object, context);
            LoginFloatDialogActivity.startLoginActivity(context, true, true, 2, LoginFloatDialogActivity.class);
        }

        /**
         * The subscription ends after the first event whose eventCode is 1, 5 or 2 (that event is
         * still delivered). Each delivered event whose mEventType is 1 retries send, which checks
         * login again.
         */
        public void waitLoginThenSend(final PublishHelperObject object, final Context context) {
            EventBus.getInstance().observe(AccountEvent.class).takeUntil(new Func1<AccountEvent, Boolean>() {
                @Override
                public Boolean call(AccountEvent accountEvent) {
                    return accountEvent.eventCode == 1 || accountEvent.eventCode == 5 || accountEvent.eventCode == 2;
                }
            }).subscribe(new Action1<AccountEvent>() {
                @Override
                public void call(AccountEvent accountEvent) {
                    if (accountEvent.mEventType == 1) {
                        SendHandler.this.send(object, context);
                    }
                }
            });
        }

        /**
         * Drops the task, ends its timing, and reports the error to ConfigManager only when tag,
         * message and request object are all present.
         */
        @Override
        public void onHttpRecvError(HttpRequest request, HttpCode errorCode, String errorMessage) {
            String index = (String) request.getExtraInfo();
            if (!StringUtils.isEmpty(index) && this.pendingSends != null && this.pendingSends.containsKey(index)) {
                SendTask item = this.pendingSends.remove(index);
                PublishHelperObject object = item.publishObject;
                reportSendResult(item.properties);
                reportSendError(errorMessage, (HttpTagDispatch.HttpTag) request.getTag(), errorCode, object);
            }
        }

        /**
         * A cancelled request ends the task and its timing, with no error report.
         */
        @Override
        public void onHttpRecvCancelled(HttpRequest request) {
            String index = (String) request.getExtraInfo();
            if (!StringUtils.isEmpty(index) && this.pendingSends != null && this.pendingSends.containsKey(index)) {
                reportSendResult(this.pendingSends.remove(index).properties);
            }
        }

        /**
         * Collects the report keys and starts the "itil_send_words_time" timing, which
         * reportSendResult closes with the same properties.
         */
        private Properties buildReportProperties(PublishHelperObject object) {
            Properties prop = new PropertiesSafeWrapper();
            prop.setProperty("type", "" + object.getWhich());
            prop.setProperty("channelId", "" + object.getChannelId());
            prop.setProperty("newsId", object.getmItem() != null ? object.getmItem().getId() : "");
            prop.setProperty("replyId", object.getReplyIdForDraft() != null ? object.getReplyIdForDraft() : "");
            prop.setProperty("commentId", object.getCommentId());
            prop.setProperty("imageURL", object.getImgUrl() != null ? object.getImgUrl() : "");
            prop.setProperty("vId", object.getVid() != null ? object.getVid() : "");
            BossReporter.trackBeginKVEvent(Application.getInstance(), "itil_send_words_time", prop);
            CommentManager.this.sendStartTime = System.currentTimeMillis();
            return prop;
        }

        private void reportSendResult(Properties props) {
            if (props != null) {
                BossReporter.trackEndKVEvent(Application.getInstance(), "itil_send_words_time", props);
                BeaconReportUtil.trackCustomEventWithDuration("itil_send_words_time", props, System.currentTimeMillis() - CommentManager.this.sendStartTime);
                // The new Properties uses the original as its defaults, so resCode is added
                // without changing the shared set; the result event always carries resCode "0".
                Properties resProp = new Properties(props);
                resProp.setProperty("resCode", "0");
                BossReporter.trackEventWithProps(Application.getInstance(), "itil_send_words_time_result", resProp);
            }
        }

        /**
         * Swaps the local ID for the server's reply ID in ReplyCommentPrefs and the cache, then
         * tells listeners. Question-and-answer replies are keyed by answer-detail ID, all others
         * by comment ID; an empty ID or null object does nothing.
         */
        protected void cacheReplyId(String replyId, PublishHelperObject object) {
            if (replyId != null && replyId.length() != 0 && object != null) {
                String sendRequestID = object.getSendRequestID();
                if (object.getComment() == null || !StringUtils.nullToEmpty(object.getComment().root_cattr).equals("qa")) {
                    if (object.comment != null) {
                        ReplyCommentPrefs.replaceReply(object.getCommentId(), object.comment.getReplyId(), sendRequestID, replyId);
                    }
                    CacheManager.getInstance().putReply(object.getCommentId(), sendRequestID, replyId);
                    CallbackDispatcher.getInstance().dispatchSendSuccess(object.getCommentId(), sendRequestID, replyId);
                    return;
                }
                CacheManager.getInstance().putReply(object.getAnswerDetailId(), sendRequestID, replyId);
                CallbackDispatcher.getInstance().dispatchSendSuccess(object.getAnswerDetailId(), sendRequestID, replyId);
            }
        }

        private void reportSendError(String errorMessage, HttpTagDispatch.HttpTag tag, HttpCode errCode, PublishHelperObject object) {
            if (tag != null && errorMessage != null && errorMessage.length() != 0 && object != null) {
                ConfigManager.getInstance().notifyError(3);
            }
        }
    }

    /**
     * Runs deletions: the local cache is cleared first, then a delete request carries the reply
     * IDs as extra info so the response can match its pending tasks.
     */
    public class DeleteHandler implements HttpCallback {
        /**
         * Pending deletions keyed by reply ID; the outer reply's entry shares the request with the
         * main comment's.
         */
        private Map<String, SendTask> pendingDeletes;

        public void deleteComment(Comment comment, int type, Context context) {
            // The cast picks the Comment overload, since a bare null would fit both the Comment
            // and String four-argument versions.
            deleteComment(comment, type, context, (Comment) null);
        }

        public void deleteComment(Comment comment, int type, Context context, String fromId) {
            deleteComment(comment, type, context, null, fromId);
        }

        /**
         * Type 0, 1 and 2 choose the "article", "my" and "at" delete paths. A null comment or
         * context does nothing, and a reply already being deleted returns early.
         */
        public void deleteComment(Comment comment, int type, Context context, Comment outerReply) {
            if (comment != null && context != null) {
                if (this.pendingDeletes == null) {
                    this.pendingDeletes = new HashMap<>();
                }
                if (this.pendingDeletes.containsKey(comment.reply_id)) {
                    return;
                }
                // The outer reply, if given, is registered too so the same response clears it;
                // createPending ignores a null comment.
                SendTask item = createPending(comment, type, context);
                createPending(outerReply, type, context);
                removeCachedComment(comment);
                // Cache and ReplyCommentPrefs are cleared before the request is sent, so the
                // comment disappears locally whether or not the server later confirms.
                ReplyCommentPrefs.removeReplyItem(comment.getCommentID(), comment.getOuterReplyId(), comment.getReplyId());
                requestDelete(comment, context, item.type, outerReply);
                BroadcastHelper.sendCommentChanged(context, comment.getReplyId(), 0);
            }
        }

        /**
         * Question-and-answer variant: clears the draft keyed "QA" plus the article ID, sends
         * fromId with the delete, and broadcasts change code 1 where the other variant broadcasts
         * 0.
         */
        public void deleteComment(Comment comment, int type, Context context, Comment outerReply, String fromId) {
            if (comment != null && context != null) {
                if (this.pendingDeletes == null) {
                    this.pendingDeletes = new HashMap<>();
                }
                if (this.pendingDeletes.containsKey(comment.reply_id)) {
                    return;
                }
                SendTask item = createPending(comment, type, context);
                createPending(outerReply, type, context);
                removeCachedComment(comment);
                CommentManager.clearDraft(1, "QA" + comment.article_id, "");
                requestDelete(comment, context, item.type, outerReply, fromId);
                BroadcastHelper.sendCommentChanged(context, comment.getReplyId(), 1);
            }
        }

        /**
         * Only locally built comments (type 5) are touched; they are removed from the cache by the
         * put-then-remove pair under their comment and reply IDs.
         */
        protected void removeCachedComment(Comment comment) {
            if (comment != null && comment.getCommentType() == 5) {
                String commentKey = comment.getCommentID();
                String replyID = comment.getReplyId();
                CacheManager.getInstance().putReplyId(commentKey, replyID);
                CacheManager.getInstance().removeReplyId(commentKey, replyID);
            }
        }

        /**
         * Returns an empty, unregistered task for a null comment. For a type other than 0, 1 or 2
         * the task keeps a null type and is not registered.
         */
        private SendTask createPending(Comment comment, int type, Context context) {
            SendTask item = new SendTask();
            if (comment == null) {
                return item;
            }
            item.comment = comment;
            item.contextRef = new WeakReference<>(context);
            switch (type) {
                case 0:
                    item.type = "article";
                    break;
                case 1:
                    item.type = "my";
                    break;
                case 2:
                    item.type = "at";
                    break;
                default:
                    return item;
            }
            this.pendingDeletes.put(comment.getReplyId(), item);
            return item;
        }

        /**
         * A comment whose reply ID still starts with "request_publish" never reached the server,
         * so it is confirmed locally with no request.
         */
        private void requestDelete(Comment comment, Context context, String type, Comment outerReply) {
            if (comment.getReplyId().startsWith("request_publish")) {
                TipsToaster.getInstance().showDefault(context.getResources().getString(R.string.del_ok));
                onCommentRemoved(comment);
                this.pendingDeletes.remove(comment.getReplyId());
                return;
            }
            HttpRequest httpRequest;
            UserInfo info = AccountManager.getInstance().getCurrentUser();
            String userEncodeuin = info.getEncodeUinOrOpenid();
            String mediaid = "";
            // The media ID is sent only for an available user with a non-empty one; otherwise it
            // stays "".
            if (info.isAvailable() && info.getMediaID().length() > 0) {
                mediaid = info.getMediaID();
            }
            String is_special = "0";
            // is_special becomes "1" only when the user has an encoded uin or open ID and
            // CommentHelper marks the comment special.
            if (userEncodeuin != null && userEncodeuin.length() > 0 && CommentHelper.isSpecialComment(comment)) {
                is_special = "1";
            }
            // Both reply IDs travel with the request so onHttpRecvOK clears both pending entries.
            List<String> ids = new ArrayList<>();
            ids.add(comment.getReplyId());
            if (outerReply != null) {
                ids.add(outerReply.getReplyId());
            }
            // "at" deletions go to their own endpoint, keyed by the comment's publish time.
            if (type.equals("at")) {
                httpRequest = NewsApiRequests.getInstance().deleteAtComments(comment.getPubTime());
                httpRequest.setExtraInfo(ids);
                TaskExecutor.send(httpRequest, this);
                return;
            }
            httpRequest = NewsApiRequests.getInstance().deleteComment(comment.getReplyId(), comment.getCommentID(), comment.getArticleID(), mediaid, comment.getCattr(), type, is_special);
            httpRequest.setExtraInfo(ids);
            TaskExecutor.send(httpRequest, this);
        }

        /**
         * Hook for the local-only path of the four-argument delete; the five-argument path calls
         * the dispatcher directly.
         */
        protected void onCommentRemoved(Comment comment) {
            CallbackDispatcher.getInstance().dispatchDelete(comment, true);
        }

        /**
         * Same as the other requestDelete except that the server call also takes fromId and the
         * local-only path does not use onCommentRemoved.
         */
        private void requestDelete(Comment comment, Context context, String type, Comment outerReply, String fromId) {
            if (comment.getReplyId().startsWith("request_publish")) {
                TipsToaster.getInstance().showDefault(context.getResources().getString(R.string.del_ok));
                CallbackDispatcher.getInstance().dispatchDelete(comment, true);
                this.pendingDeletes.remove(comment.getReplyId());
                return;
            }
            HttpRequest httpRequest;
            UserInfo info = AccountManager.getInstance().getCurrentUser();
            String userEncodeuin = info.getEncodeUinOrOpenid();
            String mediaid = "";
            if (info.isAvailable() && info.getMediaID().length() > 0) {
                mediaid = info.getMediaID();
            }
            String is_special = "0";
            if (userEncodeuin != null && userEncodeuin.length() > 0 && CommentHelper.isSpecialComment(comment)) {
                is_special = "1";
            }
            List<String> ids = new ArrayList<>();
            ids.add(comment.getReplyId());
            if (outerReply != null) {
                ids.add(outerReply.getReplyId());
            }
            if (type.equals("at")) {
                httpRequest = NewsApiRequests.getInstance().deleteAtComments(comment.getPubTime());
                httpRequest.setExtraInfo(ids);
                TaskExecutor.send(httpRequest, this);
                return;
            }
            httpRequest = NewsApiRequests.getInstance().deleteCommentWithType(comment.getReplyId(), comment.getCommentID(), comment.getArticleID(), mediaid, comment.getCattr(), type, is_special, fromId);
            httpRequest.setExtraInfo(ids);
            TaskExecutor.send(httpRequest, this);
        }

        /**
         * Hook used by onHttpRecvOK for each reply whose deletion succeeded.
         */
        protected void notifyDelete(Comment notifyObject, boolean success) {
            CallbackDispatcher.getInstance().dispatchDelete(notifyObject, success);
        }

        /**
         * Handles each reply ID in the list. Only index 0 shows a toast or starts login, so one
         * response shows at most one message, while every confirmed ID is passed to notifyDelete.
         */
        @Override
        public void onHttpRecvOK(HttpRequest request, Object result) {
            List ids = (List) request.getExtraInfo();
            if (ids != null && ids.size() != 0) {
                for (int i = 0; i < ids.size(); i++) {
                    String index = (String) ids.get(i);
                    if (index != null) {
                        if (this.pendingDeletes != null && this.pendingDeletes.containsKey(index)) {
                            SendTask item = this.pendingDeletes.get(index);
                            Context context = item.contextRef.get();
                            Comment comment = item.comment;
                            this.pendingDeletes.remove(index);
                            // The entry is removed even when its context is gone; in that case no
                            // toast is shown and listeners are not told.
                            if (result != null && context != null && request.getTag().equals(HttpTagDispatch.HttpTag.DEL_ONE_COMMENT)) {
                                SimpleRet ret = (SimpleRet) result;
                                if (ret != null && ret.getReturnValue() != null && ret.getReturnValue().equalsIgnoreCase("0")) {
                                    if (i == 0) {
                                        TipsToaster.getInstance().showDefault(context.getResources().getString(R.string.del_ok));
                                    }
                                    notifyDelete(comment, true);
                                } else if (ret != null && ret.getReturnValue() != null && ret.getReturnValue().trim().equals("-2")) {
                                    if (i == 0) {
                                        AccountUtils.setLoginInvalid(true);
                                        LoginFloatDialogActivity.startLoginActivity(context, true, true, 0, LoginFloatDialogActivity.class);
                                    }
                                } else if (i == 0) {
                                    TipsToaster.getInstance().showPlain(context.getResources().getString(R.string.del_failed));
                                }
                            }
                            if (result != null && context != null && request.getTag().equals(HttpTagDispatch.HttpTag.DEL_ONE_AT_COMMENT)) {
                                AtCommentDeleteRet atCommentDeleteRet = (AtCommentDeleteRet) result;
                                List<AtCommentDeleteRetMsg> msgs = atCommentDeleteRet.getAtCommentDeleteRetMsgs();
                                // An "at" delete succeeds only when both the outer ret and the
                                // first message's retcode are "0".
                                if (atCommentDeleteRet != null && atCommentDeleteRet.ret != null && atCommentDeleteRet.ret.equalsIgnoreCase("0") && msgs != null && !msgs.isEmpty() && msgs.get(0) != null && msgs.get(0).retcode != null && msgs.get(0).retcode.equalsIgnoreCase("0")) {
                                    if (i == 0) {
                                        TipsToaster.getInstance().showDefault(context.getResources().getString(R.string.del_ok));
                                    }
                                    notifyDelete(comment, true);
                                } else if (atCommentDeleteRet != null && atCommentDeleteRet.ret != null && atCommentDeleteRet.ret.trim().equals("-2")) {
                                    if (i == 0) {
                                        AccountUtils.setLoginInvalid(true);
                                        LoginFloatDialogActivity.startLoginActivity(context, true, true, 0, LoginFloatDialogActivity.class);
                                    }
                                } else if (i == 0) {
                                    TipsToaster.getInstance().showPlain(context.getResources().getString(R.string.del_failed));
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Shows the failure toast even when there is no ID list, then drops every listed pending
         * entry so the comments can be deleted again.
         */
        @Override
        public void onHttpRecvError(HttpRequest request, HttpCode errCode, String errMsg) {
            TipsToaster.getInstance().showPlain(Application.getInstance().getResources().getString(R.string.del_failed));
            List ids = (List) request.getExtraInfo();
            if (ids == null) {
                return;
            }
            for (String index : (List<String>) ids) {
                if (!StringUtils.isEmpty(index)) {
                    this.pendingDeletes.remove(index);
                }
            }
        }

        /**
         * Treated like an error: same toast, same clearing of pending entries.
         */
        @Override
        public void onHttpRecvCancelled(HttpRequest request) {
            TipsToaster.getInstance().showPlain(Application.getInstance().getResources().getString(R.string.del_failed));
            List ids = (List) request.getExtraInfo();
            if (ids == null) {
                return;
            }
            for (String index : (List<String>) ids) {
                if (!StringUtils.isEmpty(index)) {
                    this.pendingDeletes.remove(index);
                }
            }
        }
    }

    public static CommentManager getInstance() {
        return INSTANCE;
    }

    public CommentManager() {
        initHandlers();
    }

    /**
     * Protected so a subclass can install its own handlers.
     */
    protected void initHandlers() {
        this.deleteHandler = new DeleteHandler();
        this.sendHandler = new SendHandler();
    }

    public void addListener(CommentListener listener) {
        CallbackDispatcher.getInstance().addListener(listener);
    }

    public void removeListener(CommentListener listener) {
        CallbackDispatcher.getInstance().removeListener(listener);
    }

    private SendHandler getSendHandler() {
        return this.sendHandler;
    }

    private DeleteHandler getDeleteHandler() {
        return this.deleteHandler;
    }

    /**
     * draftId must be the send request ID that send used as the file name under reqsDir.
     */
    public void resumeDraft(String draftId, Context context) {
        getSendHandler().restoreDraft(draftId, context);
    }

    public void send(PublishHelperObject object, Context context) {
        getSendHandler().send(object, context);
    }

    /**
     * With isCountNote set, a successful publish raises the item's note count by one.
     */
    public void sendWithFlag(PublishHelperObject object, Context context, boolean isCountNote) {
        getSendHandler().send(object, context, isCountNote);
    }

    public void deleteComment(Comment comment, int type, Context context) {
        getDeleteHandler().deleteComment(comment, type, context);
    }

    public void deleteComment(Comment comment, int type, Context context, String fromId) {
        getDeleteHandler().deleteComment(comment, type, context, fromId);
    }

    public void deleteComment(Comment comment, int type, Context context, Comment outerReply) {
        getDeleteHandler().deleteComment(comment, type, context, outerReply);
    }

    /** Latest known agree counts, keyed by "commentId_replyId", kept for this process. */
    private final Map<String, String> agreeCounts = new ConcurrentHashMap<>();

    /** Remembers a reply's agree count after a local like or unlike; null counts are ignored. */
    public void updateAgreeCount(String commentId, String replyId, String agreeCount) {
        if (agreeCount == null) {
            return;
        }
        // String concatenation turns a null ID into the text "null", so the key is never null; the
        // value check above matters because ConcurrentHashMap does not accept null values.
        agreeCounts.put(commentId + "_" + replyId, agreeCount);
    }

    /** The count stored by updateAgreeCount, or null when none. */
    public String getAgreeCount(String commentId, String replyId) {
        return agreeCounts.get(commentId + "_" + replyId);
    }

    /**
     * Informs registered listeners, filtered by key, and EventBus subscribers of the same agree.
     */
    public void notifyCommentUp(String key, String mediaid, String replyID) {
        CallbackDispatcher.getInstance().dispatchUpComment(key, mediaid, replyID);
        EventBus.getInstance().post(new CommentAgreeEvent(key, mediaid, replyID));
    }

    /**
     * which 1 keys the draft by item ID, which 2 by item ID followed by reply ID ("123" and "456"
     * give "123456"), and any other value reads the shared "suggest" entry.
     */
    public static String loadDraft(int which, String itemId, String replyId) {
        if (which == 1) {
            return DraftPrefs.getValue(itemId, "sp_draft");
        }
        if (which == 2) {
            return DraftPrefs.getValue(itemId + replyId, "sp_draft");
        }
        return DraftPrefs.getValue("suggest", "sp_draft");
    }

    /**
     * Values of which other than 1 or 2 do nothing, so the "suggest" draft is never cleared here.
     */
    public static void clearDraft(int which, String itemId, String replyId) {
        if (which == 1) {
            DraftPrefs.removeValue(itemId, "sp_draft");
        } else if (which == 2) {
            DraftPrefs.removeValue(itemId + replyId, "sp_draft");
        }
    }

    public static void saveDraft(String sendRequestId, int which, String itemId, String replyId, String lastInput, boolean hadAttatchedPhote, String attachedLocalPhotoPath) {
        // Nothing is saved when both text and photo path are empty. The photo path is kept only
        // when the flag is set.
        if (!TextUtils.isEmpty(lastInput) || !TextUtils.isEmpty(attachedLocalPhotoPath)) {
            Draft draft = new Draft();
            if (hadAttatchedPhote) {
                draft.setPhotoPath(attachedLocalPhotoPath);
            } else {
                draft.setPhotoPath("");
            }
            draft.setSendRequestID(sendRequestId);
            draft.setText(lastInput);
            if (which == 1) {
                draft.setId(itemId);
                DraftPrefs.saveDraft(draft, "sp_draft");
            } else if (which == 2) {
                draft.setId(itemId + replyId);
                DraftPrefs.saveDraft(draft, "sp_draft");
            } else {
                DraftPrefs.saveString("suggest", lastInput, "sp_draft");
            }
        }
    }
}

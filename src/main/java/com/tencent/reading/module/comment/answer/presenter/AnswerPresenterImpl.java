/*
 * Backs the answer editor screen. It turns the editor's HTML into the post format, where each
 * image becomes a numbered placeholder. It tracks image uploads through upload events, waits on a
 * worker thread until they finish, then builds a PublishHelperObject and hands it to the shared
 * AnswerPublisher send handler. The upload state is shared between the main thread, event
 * callbacks and worker tasks: uploadResults is guarded by uploadLock, and pendingUploads is both a
 * counter and the wait/notify monitor for the allUploaded and uploadCancelled flags. handleIntent
 * must run before the draft calls, because drafts are keyed by the itemId it sets.
 * handleImageUpload must run before submit, so that convertedHtml, selectedImages and wordCount
 * are current.
 */
package com.tencent.reading.module.comment.answer.presenter;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Draft;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.LocationItem;
import com.tencent.reading.model.pojo.PublishHelperObject;
import com.tencent.reading.model.pojo.UploadPicUrl;
import com.tencent.reading.model.pojo.comment.UploadPicResult;
import com.tencent.reading.model.pojo.rose.RoseDataAttachmentImageInfo;
import com.tencent.reading.module.comment.answer.AnswerPublisher;
import com.tencent.reading.module.comment.answer.AnswerPublisher.UploadRequestInfo;
import com.tencent.reading.module.comment.answer.contract.AnswerContract;
import com.tencent.reading.module.comment.answer.view.AnswerActivity;
import com.tencent.reading.module.webdetails.render.ArticleTemplate;
import com.tencent.reading.rss.event.PositionEvent;
import com.tencent.reading.rss.event.UploadPicEvent;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.ChatPreviewActivity;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * an implement of AnswerPresenter
 */
public class AnswerPresenterImpl implements AnswerContract.AnswerPresenter {
    /**
     * Monitor for every read and write of uploadResults, which is touched from the main thread,
     * upload event callbacks and the submit task. Java monitors are reentrant, so calling
     * uploadPhoto while already holding this lock does not deadlock.
     */
    private final Object uploadLock;
    /**
     * Number of uploads that have started but have not yet been counted as finished. It is also
     * the monitor that waitForUploads waits on and that upload events and syncImages notify.
     */
    private final AtomicInteger pendingUploads;
    /**
     * 最小评论字数
     */
    private int minWordCount;
    /**
     * Passed unchanged to every publish call; nothing in this class reassigns it.
     */
    private boolean forceSend = true;
    /**
     *
     * 所有图片是否上传成功
     */
    private AtomicBoolean allUploaded;
    /**
     *
     * 是否已取消上传
     */
    private AtomicBoolean uploadCancelled;

    /**
     * 当前正在编辑的回复评论对象
     */
    private Comment originalComment;
    /**
     * 编辑标记
     */
    private int answerType;
    /**
     * 上下文
     */
    private BaseActivity activity;

    /**
     * The editor view. It supplies content, image-presence checks, image deletion, toasts and the
     * Handler used by submit.
     */
    private AnswerContract.AnswerView view;

    /**
     * 把HTML转化为QA帖子要求的格式，生成json数据
     */
    private String convertedHtml;
    /**
     * Filled by submitAnswer with a JSON object that maps "IMG_n" keys to upload results, numbered
     * in selectedImages order over images that have a result.
     */
    private String imageJson;
    /**
     * JSON array of the file paths of the same images, in the same order as imageJson.
     */
    private String imageUrlJson;

    /**
     * 当前回答的问题ID
     */
    private String itemId ;
    private String commentId ;
    private PublishHelperObject publishObject;
    private CompositeSubscription subscriptions;
    /**
     * The three states of a key: absent means never requested; present with a null value means the
     * upload is requested but unfinished; non-null means the server result is known. uploadPhoto
     * relies on key presence to skip duplicates.
     */
    private HashMap<UploadRequestInfo, UploadPicResult> uploadResults;
    /**
     * Rebuilt by every convertContent call from the img tags in the editor HTML, in document
     * order.
     */
    private ArrayList<UploadRequestInfo> selectedImages;
    /**
     * Snapshot of selectedImages taken at the end of the previous syncImages, used to work out
     * which images were added or removed.
     */
    private ArrayList<UploadRequestInfo> previousImages;
    /**
     * Publish request id. It is kept across submits unless the content changed, and it is restored
     * from a saved draft so a resend can reuse it.
     */
    private String requestId;
    /**
     * Character count computed by handleImageUpload; submitAnswer checks it against the word
     * limits.
     */
    private int wordCount;
    private Subscription uploadSubscription;
    private Subscription positionSubscription;
    //原始草稿内容
    private String draftText;


    /**
     * Writes null map values, which are unfinished uploads in uploadResults, as empty strings when
     * the map is serialized into a draft.
     */
    private static ValueFilter valueFilter = new ValueFilter() {
        @Override
        public Object process(Object object, String name, Object value) {
            if (value == null) {
                return "";
            }
            return value;
        }
    };

    private Item item;
    private String TAG = "AnswerPresenter";
    private int maxWordCount;
    private int maxImageCount;

    /**
     * Sets every default before initData, because initData subscribes to events whose callbacks
     * read these fields.
     */
    public AnswerPresenterImpl(AnswerContract.AnswerView view, BaseActivity activity, int answerType) {
        uploadLock = new Object();
        pendingUploads = new AtomicInteger(0);
        allUploaded = new AtomicBoolean(true);
        uploadCancelled = new AtomicBoolean(false);
        convertedHtml = "";
        imageJson = "";
        imageUrlJson = "";
        itemId = "";
        commentId = "";
        draftText = "";
        // Default limits: at most 2000 counted characters and 20 images per answer.
        maxWordCount = 2000;
        maxImageCount = 20;
        wordCount = 0;
        this.view = view;
        this.activity = activity;
        this.answerType = answerType;
        // Must come after view and activity are assigned, since subscribeEvents binds to the
        // activity's lifecycle.
        initData();
    }

    /**
     * Takes minWordCount from remote config and falls back to 30 when config is missing or gives
     * zero or less. For example, a config value of 0 becomes 30.
     */
    public void initData() {
        uploadResults = new HashMap<>();
        selectedImages = new ArrayList<>();
        previousImages = new ArrayList<>();
        RemoteConfigV2 rc = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (rc != null) {
            minWordCount = rc.getMinQAReplyWords();
        }
        if (minWordCount <= 0) {
            minWordCount = 30;
        }
        subscribeEvents();

    }

    /**
     * Registers two event streams, each bound to the activity's DESTROY event, and a submit
     * listener on the shared send handler; release undoes the last two.
     */
    public void subscribeEvents() {
        //上传结果事件
        uploadSubscription = EventBus.getInstance().toObservable(UploadPicEvent.class)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onUploadEvent((UploadPicEvent) o);
                    }

                    public void onUploadEvent(UploadPicEvent upic) {

                        // An index of 1 reports success; any other value is treated as a failed
                        // upload.
                        UploadRequestInfo callback = upic.getCallback();
                        int index = upic.getIndex();
                        if (index == 1) {// 上传成功
                            synchronized (uploadLock) {
                                // Replaces the null placeholder that uploadPhoto stored with the
                                // real result.
                                uploadResults.put(callback, upic.getResult());
                            }
                        } else {
                            //上传失败,移除已选的图片
                            removeImage(callback);
                            synchronized (uploadLock) {
                                if (uploadResults.containsKey(callback) && uploadResults.get(callback) == null) {
                                    uploadResults.remove(callback);
                                }
                            }
                        }
                        // Only images still in the editor are counted down here, because
                        // syncImages already decremented for removed images that were still
                        // pending; this prevents counting them twice.
                        if (isImageSelected(callback.tag)) { // 此请求的图片仍然在选图区,统计结束
                            synchronized (pendingUploads) {
                                //二次判断,防止在上面的synchronized过程中图片被删除
                                if (isImageSelected(callback.tag)) {
                                    // The last finished upload releases the waiting submit task.
                                    // If that last event was a failure, uploadCancelled makes
                                    // submitAnswer stop. Example: with 2 pending, a success leaves
                                    // 1 and allUploaded false, then a failure reaches 0 and sets
                                    // both flags.
                                    if (pendingUploads.decrementAndGet() == 0) {
                                        allUploaded.set(true);
                                        if (index != 1) {//取消上传
                                            uploadCancelled.set(true);
                                        }
                                        // Wakes the submit task blocked in waitForUploads.
                                        pendingUploads.notify();
                                    } else {
                                        allUploaded.set(false);
                                    }
                                }
                            }

                        }
                    }
                });

        // Publish progress events, observed on the main thread because they change views. Index 3
        // means sent, so the draft is removed and the screen closes; 1 shows loading; any other
        // index shows the event title, or a default failure text.
        positionSubscription = EventBus.getInstance().toObservable(PositionEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onPositionEvent((PositionEvent) o);
                    }

                    public void onPositionEvent(PositionEvent event) {
                        // Re-enables the submit button for every progress event, loading included.
                        setSubmitEnabled(true);
                        if (event.getIndex() == 3) {//评论发送成功
                            removeDraft(itemId);// remove draft
                            view.hideLoadingView();
                            view.showSuccessToast(Application.getInstance().getString(R.string.answer_submit_success));
                            view.quit(true);//评论发送成功,退出编辑
                        } else if (event.getIndex() == 1) {
                            view.showLoadingView();
                        } else {
                            view.hideLoadingView();
                            view.showErrorToast(TextUtils.isEmpty(event.getTitle()) ?
                                    Application.getInstance().getString(R.string.answer_submit_fail) : event.getTitle());
                        }

                    }
                });
        // Grouped so that release can unsubscribe both streams in one call.
        subscriptions = new CompositeSubscription(positionSubscription, uploadSubscription);
        // When the send handler reports that a retry is needed, a login dialog activity is opened
        // on top of this screen.
        AnswerPublisher.getSendHandler().setSubmitListener(new AnswerPublisher.SubmitListener() {
            @Override
            public void onRetryNeeded() {
                Intent intent = new Intent(activity, LoginFloatDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("com.tencent.reading.login_from", 43);
                intent.putExtra("com.tencent.reading.login_is_show_tips", true);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * handle the intent sent by other Activities
     * @param intent
     */
    @Override
    public void handleIntent(Intent intent) {
        // Without an item the screen is asked to quit, yet the original comment is still read;
        // itemId then stays "", so draft keys become just "QA".
        item = view.getItemFromIntent(intent);
        if (item == null) {
            view.quit(false);
        }
        if (item != null) {
            itemId = item.getId();
            commentId = item.getCommentid();
            // Makes the item available to the shared send handler for later sends.
            AnswerPublisher.getSendHandler().currentItem = item;
        }
        originalComment = view.getAnswerFromIntent(intent);
    }

    /**
     * deal with image path
     * @param path
     */
    @Override
    public void handleImagePath(String path) {
        // A missing file is ignored silently; an unreadable file key shows a warning instead.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        String imgName = FileUtils.getFileKey(path);
        if (TextUtils.isEmpty(imgName)) {
            view.showWarnToast(Application.getInstance().getString(R.string.answer_edit_read_image_error));
            return;
        }

        StringBuilder sb = new StringBuilder(500);
        // A leading <br> is added only when the editor already has content. convertContent later
        // picks this tag up only when the id is made of word characters and src has no whitespace
        // or '>'.
        sb.append(TextUtils.isEmpty(getContent()) ? "" : "<br>")
                .append("<img class=\"image\" id=\"")
                .append(imgName)
                .append("\" alt=\"图片\" src=\"")
                .append(path)
                .append(
                        "\" /></p><p><br></p>");
        String localImageHtml = sb.toString();
        view.insertHTML(localImageHtml);
    }

    /**
     * Starts one background upload; its result arrives later as an UploadPicEvent. When offline
     * nothing is registered, so a later syncImages or submit can try again.
     */
    public void uploadPhoto(UploadRequestInfo request) {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return;
        }
        synchronized (uploadLock) {
            // The check and the null placeholder are done under one lock, so two callers cannot
            // both start the same request.
            if (uploadResults.containsKey(request)) {
                return;//防止重复上传
            }
            uploadResults.put(request, null);
        }
        // allUploaded is cleared before the counter rises, so a waiter never sees a finished state
        // while this upload is in flight.
        allUploaded.set(false);
        pendingUploads.incrementAndGet();
        TaskExecutor.execute(new NamedTask("edit_answer_upload_pic_" + request.getTag()) {
            @Override
            public void run() {
                AnswerPublisher.getSendHandler().uploadPhoto(request);
            }
        }, 2);
    }

    /**
     * save DraftData
     * @param async
     */
    @Override
    public void saveDraft(boolean async) {
        // Only the synchronous path writes the draft; when async is true nothing is saved.
        if (!async) {
            persistState();
        }

    }

    /**
     * tag是否是图片选择区中的图片
     *
     * @param tag
     * @return
     */
    public boolean isImageSelected(String tag) {
        return view.isImageSelected(tag);
    }

    /**
     * 设置发送按钮状态
     *
     * @param state
     */
    public void setSubmitEnabled(boolean state) {
        view.setIfCanSubmit(state);
    }

    /**
     * 加载草稿
     */
    @Override
    public boolean loadDraft() {
        // The draft's photoPath holds the serialized uploadResults map. Entries without a result
        // are uploaded again, and the others are restored as already uploaded. It returns true
        // only when the editor HTML was restored.
        String draftStr = readDraft(itemId);
        if (!TextUtils.isEmpty(draftStr)) {
            Draft answerDraft = JSON.parseObject(draftStr, Draft.class);
            if (answerDraft != null) {
                String curText = answerDraft.getText();
                // Kept as the baseline for isContentChanged, even if restoring the images fails
                // afterwards.
                draftText = curText;
                JSONObject obj = JSON.parseObject(answerDraft.getPhotoPath());
                if (obj != null && obj.size() > 0) {

                    try {
                        HashMap<UploadRequestInfo, UploadPicResult> requestStrHashMap = JSON.parseObject(answerDraft.getPhotoPath(), new TypeReference<HashMap<UploadRequestInfo, UploadPicResult>>() {
                        });
                        if (requestStrHashMap == null) {
                            return false;
                        }
                        for (Map.Entry<UploadRequestInfo, UploadPicResult> item : requestStrHashMap.entrySet()) {
                            // Any entry of an unexpected type throws to the catch below, which
                            // makes the whole load return false.
                            if (item.getKey() instanceof UploadRequestInfo && (item.getValue() == null || item.getValue() instanceof UploadPicResult)) {

                            } else {
                                throw new Exception("NewAnswerActivity draft type not match");
                            }

                            //上传结果为空,说明请求创建后还没有来得及上传
                            synchronized (uploadLock) {
                                if (requestStrHashMap.get(item.getKey()) == null && !uploadResults.containsKey(item.getKey())) {
                                    uploadPhoto(item.getKey());
                                } else {
                                    uploadResults.put(item.getKey(), item.getValue());
                                }
                            }
                        }
                        // Restoring the saved id lets an unchanged draft be resent under the same
                        // request id.
                        requestId = answerDraft.getSendRequestID();
                        view.setHtml(curText);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    view.setHtml(curText);
                    return true;
                }

            }

        }
        return false;
    }

    /**
     * Example: after loading a draft and editing nothing, the draft's id is kept; any edit, or
     * having no id, creates a new time-based id.
     */
    public void generateRequestId() {
        if (TextUtils.isEmpty(requestId) || isContentChanged()) {
            requestId = "request_publish_answer" + System.currentTimeMillis();
        }
    }

    /**
     * 字数检查
     * @param length
     */
    public void checkWordCount(int length) {
        // Submit is enabled only for min ≤ length ≤ max. With min 30: 29 is disabled, 30 to 2000
        // are enabled, and 2001 is disabled and also shows a warning.
        setSubmitEnabled((length >= minWordCount) && (length <= maxWordCount));
        if (length > maxWordCount) {
            String msg = String.format(Application.getInstance().getString(R.string.answer_word_too_much), maxWordCount);
            view.showWarnToast(msg);
        }
    }

    /**
     * get DraftData by using itemId
     * @param itemId
     * @return
     */
    public String readDraft(String itemId) {
        // Drafts are keyed by draft type 1 and "QA" plus the item id; saveDraftData and
        // removeDraft use the same key.
        String content = AnswerPublisher.loadDraft(getDraftType(), "QA" + itemId, "");
        return content;
    }

    /**
     * has content or not
     * @return
     */
    @Override
    public boolean hasContent() {
        return !TextUtils.isEmpty(getContent());
    }

    /**
     * get content of the editText
     * @return
     */
    public String getContent() {
        // Returns "" when no view is attached, so callers never receive null from here.
        if(view != null) {
            return view.getContent();
        }
        return "";
    }

    /**
     * persist the data
     */
    @Override
    public void persistState() {
        // With content, uploadResults is first trimmed to the images that are still selected and
        // then saved with the text; an empty editor deletes the draft instead.
        if (hasContent()) {
            // 移除没被使用的resultMap资源
            synchronized (uploadLock) {
                // Removal goes through the iterator so the map can be pruned while it is being
                // walked.
                Iterator iterator = uploadResults.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry item = (Map.Entry) iterator.next();
                    if (item.getKey() instanceof UploadRequestInfo) {
                        if (!selectedImages.contains(item.getKey())) {
                            iterator.remove();
                        }
                    } else {
                        iterator.remove();
                    }

                }
            }
            saveDraftData(itemId, getContent(),
                    JSON.toJSONString(uploadResults, valueFilter,
                            SerializerFeature.WriteNullStringAsEmpty,
                            SerializerFeature.WriteMapNullValue));
        } else {
            removeDraft(itemId);
        }
    }

    /**
     * save DraftData
     * @param itemId
     * @param content
     * @param picPath
     */
    public void saveDraftData(String itemId, String content, String picPath) {
        // The has-pictures flag comes from selectedImages as set by the last convertContent.
        AnswerPublisher.saveDraft(requestId, getDraftType(),
                "QA" + itemId, "", content, selectedImages.size() > 0, picPath);
    }

    /**
     * remove DraftData using itemId
     * @param itemId
     */
    public void removeDraft(String itemId) {
        AnswerPublisher.clearDraft(getDraftType(), "QA" + itemId, "");
    }

    /**
     * remove the image from the view
     * @param request
     */
    public void removeImage(UploadRequestInfo request) {
        view.deleteImage(request.getTag());
    }

    /**
     * submit the answer
     */
    public void submitAnswer() {

        // The checks run in order (network, minimum, maximum, image count), and the first one that
        // fails shows its warning and stops.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            view.showWarnToast(Application.getInstance().getString(R.string.answer_edit_submit_answer_no_network));
            return;
        }

        if (wordCount < minWordCount) {
            String msg = String.format(Application.getInstance().getString(R.string.answer_min_text_count), minWordCount);
            view.showWarnToast(msg);
            return;
        }

        if (wordCount > maxWordCount) {
            String msg = String.format(Application.getInstance().getString(R.string.answer_max_text_count), maxWordCount, wordCount);
            view.showWarnToast(msg);
            return;
        }
        if (selectedImages.size() > maxImageCount) {
            String msg = String.format(Application.getInstance().getString(R.string.answer_max_image_count), maxImageCount, selectedImages.size());
            view.showWarnToast(msg);
            return;
        }

        view.showLoadingView();
        setSubmitEnabled(false);
        // Runs on a worker because waitForUploads blocks. It waits for pending uploads, uploads
        // again every selected image that has no result, waits again, and then publishes.
        TaskExecutor.execute(new NamedTask("edit_answer_submit_answer") {
            @Override
            public void run() {
                waitForUploads();

                // Set when the last upload finished with a failure; the send is dropped and the
                // loading view is hidden.
                if (uploadCancelled.get()) {
                    view.hideLoadingView();
                    return;
                }
                JSONObject imgJson = new JSONObject(selectedImages.size());
                JSONArray sendImageJson = new JSONArray(selectedImages.size());
                boolean newTask = false;
                synchronized (uploadLock) {
                    for (UploadRequestInfo request : selectedImages) {
                        if (uploadResults.containsKey(request) && uploadResults.get(request) != null) {
                            continue;
                        }
                        newTask = true;
                        // A leftover null entry would make uploadPhoto treat the request as a
                        // duplicate, so it is removed first.
                        if (uploadResults.containsKey(request)) {
                            uploadResults.remove(request);
                        }
                        uploadPhoto(request);
                    }
                }

                if (newTask) {
                    waitForUploads();
                }

                if (uploadCancelled.get()) {
                    view.hideLoadingView();
                    return;
                }
                int imgrank = 0;
                // Only images with a result are numbered. Example: selected A and B, both
                // uploaded, give {IMG_0: A, IMG_1: B} and [pathA, pathB].
                for (UploadRequestInfo request : selectedImages) {
                    if (uploadResults.containsKey(request) && uploadResults.get(request) != null) {
                        UploadPicResult info = uploadResults.get(request);
                        imgJson.put(String.format(Locale.US, "IMG_%d", imgrank), info);
                        imgrank++;
                        sendImageJson.add(request.getFilePath());
                    }
                }
                String info = imgJson.toJSONString();
                imageJson = info;
                imageUrlJson = sendImageJson.toJSONString();
                String htmlShort = convertedHtml;
                publishObject = buildPublishObject();
                // Editing an existing answer sends an update that carries the original reply_id;
                // new answers, or edits without an original comment, go through sendWithFlag.
                if (answerType == AnswerActivity.TYPE_EDIT) {
                    if (originalComment != null) {
                        publishObject.reply_id = originalComment.reply_id;
                        publishObject.isUpdate = true;
                        AnswerPublisher.getSendHandler().publishDirect(publishObject, Application.getInstance(), forceSend);
                    } else {
                        AnswerPublisher.getSendHandler().sendWithFlag(publishObject, Application.getInstance(), forceSend);
                    }
                } else {
                    AnswerPublisher.getSendHandler().sendWithFlag(publishObject, Application.getInstance(), forceSend);
                }


            }
        }, 3);

    }
    /**
     * wait all the images uploaded
     */
    public void waitForUploads() {
        // Clears any earlier cancellation, then blocks until all uploads are done or one fails. If
        // nothing is pending, allUploaded is already true and it returns at once. The loop
        // re-checks after every wake-up, and an interrupt is only logged before waiting resumes.
        uploadCancelled.set(false);
        synchronized (pendingUploads) {
            while (!allUploaded.get() && !uploadCancelled.get()) {
                try {
                    pendingUploads.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * build PublishHelperObject
     * @return PublishHelperObject
     */
    public PublishHelperObject buildPublishObject() {
        // Returns null without an item. The request id is refreshed first, and the HTML and image
        // JSON come from the fields that submitAnswer just filled.
        if (item == null) {
            return null;
        }
        generateRequestId();
        PublishHelperObject helper = new PublishHelperObject(requestId, 1, 0, false,
                false, selectedImages.size() > 0, false, false,
                "", item.getChlid(), "qa", convertedHtml, "",
                "", item.getCommentid(), imageUrlJson, "",
                item.getGraphicLiveID(), "", item.getSpecialID(), "",
                imageJson, "", "", "",
                itemId, "", "", "",
                "", new LocationItem(), null, item, "");
        // Slideshow and detail flags are derived from the item's rose flag: "2" marks a slideshow,
        // while "0" or "1" marks a detail.
        helper.setIsSlideShow(item != null && "2".equals(item.getRoseFlag()));
        helper.setIsRoseDetail(item != null && ("0".equals(item.getRoseFlag()) || "1".equals(item.getRoseFlag())));
        return helper;
    }


    /**
     * deal with the original HTML
     * @param html
     * @return
     */
    public String convertContent(String html) {
        // Unescapes entities, turns each <br> into an empty paragraph and drops tags. A bracket
        // class matches one character, so a tag is kept only when it starts with p, i, m, g or,
        // for opening tags, '/'. Attributes on <p> tags are also removed.
        html = unescapeHtml(html);
        String ret = html.replace("<br>", "<p></p>")
                .replaceAll("<[^/p(img)].*?>", "")
                .replaceAll("</[^p(img)].*?>", "")
                .replaceAll("<p\\s.+?>", "<p>");
        selectedImages.clear();
        StringBuilder sb = new StringBuilder(ret.length() * 2);
        // Group 1 is the image id and group 2 is its src; these become the UploadRequestInfo tag
        // and path.
        final Pattern patternImgTag = Pattern.compile(
                "<img\\sclass=\"\\w+\"\\sid=\"(\\w+)\"[^>]+src=\"([^>\\s]+)\"[^>]*>");
        Matcher m = patternImgTag.matcher(ret);

        int preStart = 0;
        int imgCount = 0;
        // Text between images becomes its own paragraph, and each image becomes a placeholder
        // paragraph. Example: "hi<img…>bye" gives "<p>hi</p><p><!--IMG_0--></p><p>bye</p>" and one
        // selected image.
        while (m.find()) {

            int curStart = m.start();
            int curEnd = m.end();
            //当前文字段落
            if (curStart > preStart) {
                String itemStr = ret.substring(preStart, curStart);
                itemStr = unescapeHtml(itemStr);
                String para = itemStr;
                sb.append("<p>");
                sb.append(para);
                sb.append("</p>");
            }
            preStart = curEnd;

            String objStr = m.group(1);
            String url = m.group(2);

            selectedImages.add(new UploadRequestInfo(objStr, url));
            //当前图片引用部分
            int start = m.start(1);
            int end = m.end(1);
            sb.append("<p>");
            // Numbers every matched image from 0, in document order.
            sb.append(String.format("<!--IMG_%s-->", imgCount++));
            sb.append("</p>");
        }

        // Adds whatever text follows the last image, or the whole text when no image matched.
        if (preStart >= 0 && preStart < ret.length()) {
            //最后一段文字, 文末去除字符串
            String itemStr = ret.substring(preStart, ret.length());
            itemStr = unescapeHtml(itemStr);
            String para = itemStr;
            sb.append("<p>");
            sb.append(para);
            sb.append("</p>");
        }
        String s = sb.toString();
        // Every append begins with <p>, so this applies only when nothing was appended; empty
        // input then yields "<p></p>".
        if (!s.startsWith("<p>")) {
            sb.insert(0, "<p>");
            sb.append("</p>");
        }

        // Runs after selectedImages is rebuilt, so uploads match the images now in the editor.
        syncImages();
        return sb.toString();
    }

    public String unescapeHtml(String str) {
        // Because &amp; is replaced first, "&amp;lt;" becomes "&lt;" and then "<" within the same
        // call.
        str = str.replace("&amp;", "&");
        str = str.replace("&lt;", "<");
        str = str.replace("&gt;", ">");
        str = str.replace("&quot;", "\"");
        str = str.replace("&#039;", "'");
        str = str.replace("&#x2F;", "/");
        str = str.replace("&#x2F", "/");
        str = str.replace("&nbsp;", " ");
        return str;
    }


    /**
     * html to text
     * @param html
     * @return
     */
    public String htmlToText(String html) {
        String ret = "";
        // From API 24 the compact mode flag is passed; older versions use the single-argument
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ret = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString();
        } else {
            ret = Html.fromHtml(html).toString();
        }
        return ret;
    }

    /**
     * sync upload tasks with the selected images
     */
    public void syncImages() {

        //上一个回答中没有的新选图片需要立刻上传
        for (UploadRequestInfo request : selectedImages) {
            // Images added since the previous call start uploading now; uploadPhoto skips any that
            // are already known.
            if (!previousImages.contains(request)) {
                uploadPhoto(request);
            }
        }
        //上一个回答中存在,但是当前没有被选中的图片需要减掉它的上传任务
        for (UploadRequestInfo request : previousImages) {
            // Removed images whose upload is still pending are subtracted from the counter, and if
            // that reaches zero the submit task is released. Example: previous [A, B] and current
            // [B, C] upload C and uncount A if A is unfinished.
            if (!selectedImages.contains(request)) {
                synchronized (uploadLock) {
                    if (uploadResults.containsKey(request) && uploadResults.get(request) == null) {
                        synchronized (pendingUploads) {
                            if (pendingUploads.decrementAndGet() == 0) {
                                allUploaded.set(true);
                                pendingUploads.notify();
                            }
                        }
                    }

                }
            }

        }
        // The warning is shown only when the limit is exceeded and the image count grew, so
        // deleting images while still over the limit shows no warning.
        if (selectedImages.size() > maxImageCount && selectedImages.size() > previousImages.size()) {
            String msg = String.format(Application.getInstance().getString(R.string.answer_image_too_much), maxImageCount);
            view.showWarnToast(msg);
        }
        previousImages.clear();
        previousImages.addAll(selectedImages);
    }


    /**
     * get the answerLimit
     * @return answerLimit
     */
    @Override
    public int getAnswerLimit() {
        return minWordCount;
    }

    /**
     * get the question title
     * @return title
     */
    @Override
    public String getTitle() {
        if (item != null) {
            return item.getTitle();
        } else {
            return "";
        }
    }

    /**
     * update the converted html and the word count from the editor content
     * @param html
     * @param text
     */
    @Override
    public void handleImageUpload(String html, String text) {
        convertedHtml = convertContent(html);
        wordCount = htmlToText(text).replace(String.valueOf((char) 160), " ").trim().replace("\n", "").length();
        checkWordCount(wordCount);
    }

    public boolean isContentChanged() {

        String text = getContent();
        String draft = draftText;
        // With no loaded draft, draftText is "", so any non-empty content counts as changed.
        if (("".equals(text) && "".equals(draft)) || (text.equals(draft))) {
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void openCamera() {
        // Both pickers are blocked once the image limit is reached; request codes 130 and 134 tell
        // the two results apart.
        if (selectedImages.size() >= maxImageCount) {
            String msg = String.format(Application.getInstance().getString(R.string.answer_image_too_much), maxImageCount);
            view.showWarnToast(msg);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, ChatPreviewActivity.class);
            intent.putExtra("action", "take_photo");
            intent.putExtra("from", "edit_answer");
            activity.startActivityForResult(intent, 130);
        }
    }

    @Override
    public void openGallery() {
        if (selectedImages.size() >= maxImageCount) {
            String msg = String.format(Application.getInstance().getString(R.string.answer_image_too_much), maxImageCount);
            view.showWarnToast(msg);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, ChatPreviewActivity.class);
            intent.putExtra("action", "select_photo");
            intent.putExtra("from", "edit_answer");
            activity.startActivityForResult(intent, 134);
        }
    }

    /**
     * submit answer
     */
    @Override
    public void submit() {
        // Hides the keyboard and runs submitAnswer after 200 ms on the view's Handler; when
        // offline, only a warning is shown.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            view.showWarnToast(Application.getInstance().getString(R.string.string_http_data_nonet));
        } else {
            view.hideKeyboard();
            getViewHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitAnswer();
                }
            }, 200);
        }
    }

    public Handler getViewHandler() {
        return view.getHandler();
    }


    /**
     * remove submitListener and unsubscribe subscriptions
     */
    @Override
    public void release() {
        // Clears the listener on the shared send handler and stops both event streams.
        AnswerPublisher.getSendHandler().setSubmitListener(null);
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * load OriginAnswer
     */
    @Override
    public void loadOriginAnswer() {

        if (originalComment != null) {
            // Rebuilds editor HTML from the stored reply by turning its image placeholders back
            // into img tags. An empty result, which also signals a parse error, leaves the editor
            // unchanged.
            String replayHtml = replaceImagePlaceholders(originalComment.reply_content, originalComment.pic);
            if (!TextUtils.isEmpty(replayHtml)) {
                view.setHtml(replayHtml);
            }
        }
    }

    /**
     * 解析字符串:截取文字和图片元素后的标签
     * @param originStr
     * @param pics
     * @return
     */
    public String replaceImagePlaceholders(String originStr, ArrayList<RoseDataAttachmentImageInfo> pics) {
        // Example with one picture: "a<!--IMG_0-->b" gives "a<img …/>b". The index is the part
        // after the first "_", and a placeholder without a picture is not consumed, so it stays in
        // the text. A malformed id throws, which is logged and returns "".
        try {
            int bodyLength = originStr.length();
            StringBuilder sb = new StringBuilder(bodyLength * 2);

            Pattern pattern1 = Pattern.compile("<P[^>]+>$");
            Matcher m = Pattern.compile("<!--([/A-Z_0-9]+)-->").matcher(originStr);

            int preStart = 0;
            RoseDataAttachmentImageInfo pic = null;
            while (m.find()) {
                int curStart = m.start();
                int curEnd = m.end();
                //当前文字段落
                //文字内容
                String contentStr = originStr.substring(preStart, curStart);
                //标签
                String placeTag = m.group();

                String id = m.group(1);
                if (id == null)
                    continue;

                String[] idStrs = id.split("_");
                int index = Integer.parseInt(idStrs[1]);
                if (pics != null && index < pics.size())
                    pic = pics.get(index);
                else
                    pic = null;
                if (pic != null && id.contains("IMG")) {
                    Matcher m1 = pattern1.matcher(contentStr);
                    boolean isParagraph = m1.find();
                    // When the preceding text ends with an uppercase <P …> tag, that tag is
                    // dropped and the 4 characters after the placeholder are skipped.
                    if (isParagraph) {
                        sb.append(contentStr.substring(0, m1.start()));
                        preStart = m.end() + 4;
                    } else {
                        sb.append(contentStr);
                        preStart = m.end();
                    }
                    appendImageTag(pic, sb);

                }

            }
            // If no placeholder produced an image, the input string is returned unchanged.
            if (sb.length() > 0) {
                if (preStart > 0 && preStart < bodyLength) {
                    //最后一段文字内容
                    String contentStr = originStr.substring(preStart, bodyLength);
                    sb.append(contentStr);
                }
                return sb.toString();
            }
            return originStr;
        } catch (Exception e) {
            LogUploader.error("answer", "正则查找解析数据错误", e);
            return "";
        }
    }

    /**
     * attach the object that to be edit
     * @param pic
     * @param sb
     */
    public void appendImageTag(RoseDataAttachmentImageInfo pic, StringBuilder sb) {
        // Uses url, falling back to origUrl; a picture with neither adds nothing. The generated
        // key is appended to the src as a query parameter, using '&' or '?' depending on whether
        // the URL already has a query.
        if (sb == null) {
            return;
        }
        String newUrl = "";
        if (!TextUtils.isEmpty(pic.getUrl())) {
            newUrl = pic.getUrl();
        } else if (!TextUtils.isEmpty(pic.getOrigUrl())) {
            newUrl = pic.getOrigUrl();
        }
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }

        StringBuilder sb2 = new StringBuilder();
        if (newUrl.contains("?")) {
            sb2.append(newUrl).append("&");
        } else {
            sb2.append(newUrl).append("?");
        }
        String keyStr = StringUtils.generateKey(newUrl);
        sb2.append(ArticleTemplate.IMAGE_ID_KEY).append("=").append(keyStr);
        sb.append("<img class=\"image\" id=\"")
                .append(keyStr)
                .append("\" alt=\"图片\" src=\"")
                .append(sb2.toString())
                .append("\" />");

        // Records the picture as already uploaded, so submitting an edit does not upload it again.
        storeUploadResult(pic, keyStr, newUrl);
    }

    /**
     * Builds a result holding one URL entry with the picture's size and URLs, keyed by the
     * generated tag and the URL.
     */
    private void storeUploadResult(RoseDataAttachmentImageInfo pic, String keyStr, String newUrl) {
        UploadRequestInfo request = new UploadRequestInfo();
        request.setTag(keyStr);
        request.setFilePath(newUrl);
        UploadPicResult uploadPicResult = new UploadPicResult();
        UploadPicUrl picUrl = new UploadPicUrl();
        picUrl.height = pic.height;
        picUrl.width = pic.width;
        picUrl.origUrl = pic.origUrl;
        picUrl.url = pic.url;
        uploadPicResult.urls = new UploadPicUrl[]{picUrl};
        synchronized (uploadLock) {
            uploadResults.put(request, uploadPicResult);
        }
    }

    /**
     * Constant draft type used by every draft read, write and clear in this class.
     */
    public int getDraftType() {
        return 1;
    }
}

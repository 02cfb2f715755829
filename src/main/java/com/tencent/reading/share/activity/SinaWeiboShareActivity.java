/*
 * Shares a news item to Weibo through the SDK's WbShareHandler. On creation it reads the share
 * type, item, share data and detail from the intent, then requests a shortened link on an IO
 * thread. Once that stream ends, whether it emitted, completed empty or failed, the main thread
 * starts a ShareTask, which builds the WeiboMultiMessage in the background and hands it to the
 * handler. The SDK's result comes back through onNewIntent or onActivityResult into the
 * WbShareCallback methods, and each of them reports the outcome, shows a toast and finishes. The
 * activity and its task share the shareTask field, the two type flags and shareData.
 */
package com.tencent.reading.share.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.activity.SinaWeiboSSOActivity;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope.NewUserRedEnvelopeHelper;
import com.tencent.reading.rose.data.RoseRadioCommentSharing;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.share.helper.ShareTextFactory;
import com.tencent.reading.share.helper.SinaShortUrlFetcher;
import com.tencent.reading.share.helper.WeiboMessageBuilder;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.PageHost;
import com.tencent.thinker.framework.base.share.ShareData;
import com.tencent.thinker.framework.base.share.model.SinaShortenApiData;

import java.io.Serializable;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class SinaWeiboShareActivity extends Activity implements WbShareCallback, PageHost {

    private Item item;
    private RoseRadioCommentSharing radioCommentSharing;
    private SimpleNewsDetail newsDetail;
    /**
     * Set by startShareByType before the task starts and read by buildMessage on the background
     * thread to pick the builder; with both false, the detail-based builder is used.
     */
    private boolean isType1Share;
    private boolean isType2Share;
    private ShareData shareData;
    /**
     * Stays -1 when the intent is missing or has no "share_type"; startShareByType finishes for
     * anything but 0, 1 or 2.
     */
    private int shareType = -1;

    private WbShareHandler shareHandler;
    private ShareTask shareTask;
    private boolean finishOnResume;

    static {
        // Runs once per class load, so SDK logging follows the debug setting for every instance.
        LogUtil.sIsLogEnable = DisplayUtils.isDebug();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.none, R.anim.none);

        // A recreated instance finishes at once instead of sharing again, because none of the
        // parsed share state is kept in the bundle.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // Portrait is requested on every API level except exactly Build.VERSION_CODES.O.
        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The SDK must be initialised and the app registered before the handler is used by
        // shareMessage or doResultIntent.
        SinaWeiboSSOActivity.WeiboSdkHelper.init();
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

        // Must run before fetchShortUrl, which builds the text to shorten from item and shareData.
        parseIntent();

        fetchShortUrl();
    }

    private void fetchShortUrl() {
        String originalUrl = ShareTextFactory.getShareText(item, shareData, false);
        SinaShortUrlFetcher.getInstance().fetchShortUrl(originalUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        startShareByType();
                        LogUploader.debug("SinaWeiboShareActivity", "sina share truely start");
                    }
                })
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        LogUploader.debug("SinaWeiboShareActivity", "sina fetch short url rx Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUploader.debug("SinaWeiboShareActivity", "sina fetch short url rx onError");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleShortUrl((SinaShortenApiData) o);
                    }

                    void handleShortUrl(SinaShortenApiData sinaShortenApiData) {
                        // A result is accepted only if it is non-null, its result field is exactly
                        // "true" and the link is non-empty. Otherwise shareData keeps its existing
                        // mSinaShareShortUrl.
                        if (sinaShortenApiData != null
                                && "true".equals(sinaShortenApiData.result)
                                && !StringUtils.isEmpty(sinaShortenApiData.sinaShareShortUrl)) {
                            shareData.mSinaShareShortUrl = sinaShortenApiData.sinaShareShortUrl;
                            LogUploader.debug("SinaWeiboShareActivity",
                                    "sina fetch short url rx OnNext ok url="
                                            + sinaShortenApiData.sinaShareShortUrl
                                            + "\n"
                                            + "and the original url="
                                            + originalUrl);
                        }
                    }
                });
    }

    private void startShareByType() {
        // Type 0 takes the detail path with three task parameters, type 2 the plain item path and
        // type 1 the special item path. The flag is set before the task starts so buildMessage
        // sees it. A null item or any other type closes the activity without sharing.
        if (shareType == 0 && item != null) {
            startShareTaskWithDetail(item, newsDetail);
        } else if (shareType == 2 && item != null) {
            isType2Share = true;
            startShareTask(item);
        } else if (shareType == 1 && item != null) {
            isType1Share = true;
            startShareTaskType1(item);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) {
            finishOnResume = false;
            finish();
        }
    }

    /**
     * 解析参数：分享类型为 0、1 或 2 时读取新闻条目、分享数据和正文详情。
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // An exception partway through is only logged; fields read before it keep their values and
        // the rest stay at their defaults. For example, shareType may already be 0 while shareData
        // is still null.
        try {
            shareType = intent.getIntExtra("share_type", -1);
            if (shareType == 0 || shareType == 2 || shareType == 1) {
                item = intent.getParcelableExtra("news_item");
                if (intent.hasExtra("share_data")) {
                    shareData = (ShareData) intent.getSerializableExtra("share_data");
                    if (shareData != null) {
                        radioCommentSharing = (RoseRadioCommentSharing) shareData.getRadioCommentSharing();
                    }
                }
                // Kept only when the extra really is a SimpleNewsDetail; otherwise newsDetail
                // stays null and the detail builder receives null.
                Serializable serNewsDetail = intent.getSerializableExtra("news_detail");
                if (serNewsDetail instanceof SimpleNewsDetail) {
                    newsDetail = (SimpleNewsDetail) serNewsDetail;
                }
            }
        } catch (Exception e) {
            LogUploader.error("SinaWeiboShareActivity", "error when parsing intent.", e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // The SDK's result intent is passed to doResultIntent, which dispatches to one of the
            // onWbShare callbacks. If handling throws, the activity closes without reporting a
            // result.
            shareHandler.doResultIntent(intent, this);
        } catch (Exception e) {
            LogUploader.error("SinaWeiboShareActivity", "error in onNewIntent().", e);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so it does not outlive its window. The task is cancelled so its
        // result is never sent; its cancel callback does nothing further once the activity is
        // finishing.
        if (shareTask != null) {
            if (shareTask.progressDialog != null && shareTask.progressDialog.isShowing()) {
                shareTask.progressDialog.dismiss();
            }
            shareTask.cancel(true);
        }
        super.onDestroy();
    }

    /*
     * 构建微博分享内容，然后调起微博客户端进行分享
     */
    private void startShareTaskWithDetail(Item item, SimpleNewsDetail simpleDetail) {
        if (item == null) {
            return;
        }
        // Any earlier task is cancelled so at most one built message reaches the handler.
        if (shareTask != null) {
            shareTask.cancel(true);
        }
        shareTask = new ShareTask();
        // Parameter order (item, detail, shareData) must match the indices buildMessage reads in
        // its detail branch.
        shareTask.executeOnExecutor(TaskExecutor.getExecutor(1), item, simpleDetail, shareData);
    }

    private void startShareTask(Item item) {
        if (item == null) {
            return;
        }
        if (shareTask != null) {
            shareTask.cancel(true);
        }
        shareTask = new ShareTask();
        // Two parameters (item, shareData), matching params[0] and params[1] in the type 2 branch.
        shareTask.executeOnExecutor(TaskExecutor.getExecutor(1), item, shareData);
    }

    private void startShareTaskType1(Item item) {
        if (item == null) {
            return;
        }
        if (shareTask != null) {
            shareTask.cancel(true);
        }
        shareTask = new ShareTask();
        // Same two-parameter layout as startShareTask, read by the type 1 branch of buildMessage.
        shareTask.executeOnExecutor(TaskExecutor.getExecutor(1), item, shareData);
    }

    private void sendMessage(WeiboMultiMessage weiboMultiMessage) {
        shareHandler.shareMessage(weiboMultiMessage, false);
    }

    @Override
    public void onWbShareSuccess() {
        onShareSucceeded();
    }

    @Override
    public void onWbShareCancel() {
        onShareCancelled();
    }

    @Override
    public void onWbShareFail() {
        onShareFailed();
    }

    private void onShareSucceeded() {
        AppBackUtils.markBackSource("share");
        ShareHelper.showShareSuccessToast();
        // Posts target 3 with action 1 for success. The cancel and failure paths use actions 3 and
        // 2, and only action 1 also posts an ItemPositionEvent. The share area is empty when
        // shareData is null.
        ShareHelper.postShareResult(item, 3, 1, shareData != null ? shareData.mShareArea : "");
        finish();
        // finish() only schedules the close, so this call still runs afterwards; a null item gives
        // an empty id.
        NewUserRedEnvelopeHelper.fetchAfterShare(item != null ? item.getId() : "");
    }

    private void onShareCancelled() {
        AppBackUtils.markBackSource("share");
        ShareHelper.showShareCancelToast();
        ShareHelper.postShareResult(item, 3, 3, shareData != null ? shareData.mShareArea : "");
        finish();
    }

    private void onShareFailed() {
        AppBackUtils.markBackSource("share");
        ShareHelper.showShareErrorToast();
        ShareHelper.postShareResult(item, 3, 2, shareData != null ? shareData.mShareArea : "");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that has an intent but no extras closes the activity without asking the
        // handler. A null intent is still passed to doResultIntent, and any exception there also
        // closes it.
        if (data != null && data.getExtras() == null) {
            finish();
            return;
        }
        try {
            if (shareHandler != null) {
                shareHandler.doResultIntent(data, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUploader.error("SinaWeiboShareActivity", "error in onActivityResult().", e);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Suppresses the exit animation, matching the none/none transition set on entry in
        // onCreate.
        overridePendingTransition(R.anim.none, R.anim.none);
    }

    /**
     * Builds the message off the main thread. onPostExecute and onCancelled run on the main
     * thread, where they either send the message or report a cancellation.
     */
    private final class ShareTask extends AsyncTask<Object, Void, WeiboMultiMessage> {

        private ProgressDialog progressDialog;

        @Override
        protected WeiboMultiMessage doInBackground(Object... params) {
            return buildMessage(params);
        }

        @Override
        protected void onCancelled(WeiboMultiMessage weiboMultiMessage) {
            onMessageCancelled(weiboMultiMessage);
        }

        @Override
        protected void onPostExecute(WeiboMultiMessage weiboMultiMessage) {
            onMessageReady(weiboMultiMessage);
        }

        protected WeiboMultiMessage buildMessage(Object... params) {
            // Type 0 sets neither flag, so it falls through to the detail branch, whose params[1]
            // may be a null detail.
            if (isType2Share) {
                return new WeiboMessageBuilder()
                        .withItem((Item) params[0], (ShareData) params[1])
                        .build();
            } else if (isType1Share) {
                return new WeiboMessageBuilder()
                        .withSpecialItem((Item) params[0], (ShareData) params[1])
                        .build();
            } else {
                return new WeiboMessageBuilder()
                        .withNewsDetail((Item) params[0], (SimpleNewsDetail) params[1], (ShareData) params[2])
                        .build();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SinaWeiboShareActivity.this, R.style.ProgressBarDialog);
            progressDialog.setMessage("分享准备中...");
            progressDialog.setCancelable(true);
            // Dismissing the dialog with back cancels the task, which leads through onCancelled
            // and onMessageCancelled to onShareCancelled, so the user sees a cancel toast.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ShareTask.this.cancel(true);
                }
            });
            // The dialog is built but not shown when the activity is already finishing;
            // onMessageReady and onMessageCancelled then return early without dismissing it.
            if (isFinishing()) {
                return;
            }
            progressDialog.show();
        }

        protected void onMessageReady(WeiboMultiMessage weiboMultiMessage) {
            // A message finished after the activity began closing is dropped rather than sent.
            if (isFinishing()) {
                return;
            }
            progressDialog.dismiss();
            sendMessage(weiboMultiMessage);
        }

        protected void onMessageCancelled(WeiboMultiMessage weiboMultiMessage) {
            if (isFinishing()) {
                return;
            }
            progressDialog.dismiss();
            onShareCancelled();
        }
    }
}

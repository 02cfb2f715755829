/*
 * Shares one piece of content to Qzone through the Tencent SDK and then closes. onCreate reads the
 * ShareData and an optional SimpleNewsDetail from the intent. Q&A share data, when present, is
 * sent as it is; otherwise prepareShareContent fills the title, summary, target URL and image
 * list, which shareToQzone packs into the SDK bundle. Each share runs in a NamedTask handed to
 * TaskExecutor, which also stores the Tencent instance that onDestroy releases. Results come back
 * through onActivityResult, where the SDK calls a ShareListener that reports the outcome, and the
 * activity then finishes.
 */
package com.tencent.reading.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.intervideo.nowproxy.BaseCustomziedShare;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope.NewUserRedEnvelopeHelper;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.thinker.framework.base.PageHost;
import com.tencent.thinker.framework.base.share.ShareData;

import java.util.ArrayList;

public class QzoneShareActivity extends Activity implements PageHost {

    /**
     * Set from the share_data extra; both share paths dereference it without a null check.
     */
    private ShareData shareData;
    private String summary;
    private String targetUrl;
    private ArrayList<String> imageUrls;
    private String shareTitle;
    /**
     * Written inside the share task and read in onDestroy; it stays null until a task has run.
     */
    private Tencent tencent;

    /**
     * Set only by prepareShareContent, so it stays null on the Q&A path.
     */
    private Item item;
    private SimpleNewsDetail newsDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entry animation, paired with the exit animation in finish.
        overridePendingTransition(R.anim.push_down_in, R.anim.none);

        // A restored instance closes at once instead of starting a second share.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // Locks the screen to portrait on every API level except 26.
        if (26 != Build.VERSION.SDK_INT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Intent intent = getIntent();
        if (null != intent && intent.hasExtra("share_data")) {
            shareData = (ShareData) intent.getSerializableExtra("share_data");
        }
        if (null != intent && intent.hasExtra("news_detail")) {
            newsDetail = (SimpleNewsDetail) intent.getSerializableExtra("news_detail");
        }
        // Q&A data takes precedence over the article share. Any exception here is printed, and
        // the activity is then finished.
        try {
            if (!shareQaToQzone()) {
                prepareShareContent();
                shareToQzone();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Returns true after scheduling the share when shareData carries Q&A data, and false
     * otherwise. Its listener only shows toasts and posts no result, and the ShareListener built
     * later in onActivityResult gets a null item, because prepareShareContent never ran.
     */
    private boolean shareQaToQzone() {
        if (shareData.mQAShareData != null) {
            final Bundle params = new Bundle();
            // A Q&A object of any other type throws ClassCastException here, which onCreate
            // catches and then finishes.
            BaseCustomziedShare.ShareData qaShareData = (BaseCustomziedShare.ShareData) shareData.getQAShareData();
            params.putInt("req_type", 1);
            params.putString("title", qaShareData.title);
            params.putString("summary", qaShareData.summary);
            params.putString("targetUrl", qaShareData.targetUrl);
            ArrayList<String> images = new ArrayList<>(1);
            // Added even when null, so this list always has exactly one entry.
            images.add(qaShareData.imageUrl);
            params.putStringArrayList("imageUrl", images);
            NamedTask task = new NamedTask("QzoneShareActivity_startQAQzone") {
                @Override
                public void run() {
                    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", Application.getInstance());
                    if (tencent != null) {
                        tencent.shareToQzone(QzoneShareActivity.this, params, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                Toast.makeText(Application.getInstance(), "分享成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(UiError uiError) {
                                Toast.makeText(Application.getInstance(), "分享失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            };
            TaskExecutor.execute(task, 1);
            return true;
        }
        return false;
    }

    /**
     * Sets the title in this order: ShareHelper's title, replaced for article type 301 by the
     * weibo circle title. When the news card has a channel name, type 334 gets that name as a
     * prefix with an answer label, and type 301 without a circle title gets a title built from the
     * post text. An empty result falls back to the ad title, then to a fixed string.
     */
    private void prepareShareContent() {
        item = (Item) shareData.getItem();
        shareTitle = ShareHelper.getShareTitle(item, shareData);

        if ("301".equals(item.getArticletype())) {
            if (!StringUtils.isEmpty(item.getWeiboShareCircleTitle())) {
                shareTitle = Html.fromHtml(item.getWeiboShareCircleTitle()).toString();
            }
        }

        // 回答和微博等，把回答人和微博人加上
        if (newsDetail != null && newsDetail.getCard() != null && !StringUtils.isEmpty(newsDetail.getCard().getChlname())) {
            if ("334".equals(item.getArticletype())) {
                shareTitle = newsDetail.getCard().getChlname() + "的回答-" + shareTitle;
            } else if ("301".equals(item.getArticletype())) {
                // Repeats the circle-title check, so on this branch too the circle title wins over
                // the built title.
                if (!StringUtils.isEmpty(item.getWeiboShareCircleTitle())) {
                    shareTitle = Html.fromHtml(item.getWeiboShareCircleTitle()).toString();
                } else {
                    // Tags are stripped first, and media markers are counted only when no text
                    // remains, with videos checked before images. Example: two video markers and
                    // three image markers give a two-video phrase; with neither marker the content
                    // stays empty, but the title still carries the channel name.
                    String content = StringUtils.normalizeText(StringUtils.stripTags(newsDetail.getText()));
                    if (StringUtils.isEmpty(content)) {
                        int imgNum = StringUtils.countOccurrences(newsDetail.getText(), "<!--IMG_");//图片
                        int videoNum = StringUtils.countOccurrences(newsDetail.getText(), "<!--VIDEO_");//视频
                        if (videoNum > 0) {
                            content = "发表了" + videoNum + "个视频";
                        } else if (imgNum > 0) {
                            content = "发表了" + imgNum + "张图片";
                        }
                    }
                    shareTitle = "【快报微博】" + newsDetail.getCard().getChlname() + "：" + content + "-看点快报";
                }

            }
        }

        if (TextUtils.isEmpty(shareTitle)) {
            //如果是营销图文的title使用item中的
            if (!TextUtils.isEmpty(item.getAdTitle())) {
                shareTitle = item.getAdTitle();
            } else {
                shareTitle = "看点快报";
            }
        }
        // Html.fromHtml turns any markup in ShareHelper's content into plain text.
        summary = Html.fromHtml(ShareHelper.getShareContent(item, shareData)).toString();
        if (TextUtils.isEmpty(summary)) {
            //没有摘要用图片张数
            if (newsDetail != null) {
                // Counts image markers even when there are none, which gives a zero-image phrase;
                // with no news detail the summary stays empty.
                summary = "发表了" + StringUtils.countOccurrences(newsDetail.getText(), "<!--IMG_") + "张图片";
            }
        }

        targetUrl = ShareHelper.getShareUrl(item);

        // buildImageList returns exactly one entry, so only an empty first URL brings in the fixed
        // default image below.
        imageUrls = buildImageList(item);
        if (imageUrls != null && imageUrls.size() > 0 && TextUtils.isEmpty(imageUrls.get(0))) {
            imageUrls.clear();
            imageUrls.add("http://img.example/share/default_icon.png");
        }
    }

    /**
     * Does nothing when item is null. The bundle is built before the task starts; the task only
     * creates the SDK instance and starts the share with a ShareListener bound to the current item
     * and share area.
     */
    private void shareToQzone() {
        if (item == null) {
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putStringArrayList("imageUrl", imageUrls);

        NamedTask task = new NamedTask("QzoneShareActivity_startQzone") {
            @Override
            public void run() {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", Application.getInstance());
                if (tencent != null) {
                    // Falls back to an empty area when shareData is null.
                    String shareArea = shareData != null ? shareData.mShareArea : "";
                    tencent.shareToQzone(QzoneShareActivity.this, params, new ShareListener(item, shareArea));
                }
            }
        };

        TaskExecutor.execute(task, 1);
    }

    /**
     * Picks a single image through ShareHelper from the Qzone/Weibo URL list in shareData.
     */
    private ArrayList<String> buildImageList(Item item) {
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(ShareHelper.getShareImage(item, shareData.imageWeiBoQZoneUrls));
        return imageUrls;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String shareArea = shareData != null ? shareData.mShareArea : "";
        Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener(item, shareArea));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (tencent != null) {
            tencent.releaseResource();
        }
        super.onDestroy();
    }

    /**
     * Overridden so every exit, including the error branch in onCreate and ShareListener.onError,
     * plays the push_down_out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.none, R.anim.push_down_out);
    }

    /**
     * Reports the outcome of a share for one item and area. Each callback sets the back reason to
     * share and posts the result with 2 as the second argument, and 1, 2 or 3 as the third for
     * complete, error and cancel. Only onError finishes the activity itself; onComplete also
     * starts the red-envelope fetch, passing an empty id when item is null.
     */
    private class ShareListener implements IUiListener {
        private Item item;
        private String shareArea;

        public ShareListener(Item item, String shareArea) {
            this.item = item;
            this.shareArea = shareArea;
        }

        @Override
        public void onCancel() {
            AppBackUtils.setBackReason("share");
            ShareHelper.postShareResult(item, 2, 3, shareArea);
            ShareHelper.showShareCancelToast();
        }

        @Override
        public void onError(UiError uiError) {
            AppBackUtils.setBackReason("share");
            ShareHelper.postShareResult(item, 2, 2, shareArea);
            ShareHelper.showShareErrorToast();
            finish();
        }

        @Override
        public void onComplete(Object o) {
            AppBackUtils.setBackReason("share");
            ShareHelper.showShareSuccessToast();
            ShareHelper.postShareResult(item, 2, 1, shareArea);
            NewUserRedEnvelopeHelper.fetchAfterShare(item != null ? item.getId() : "");
        }

    }
}

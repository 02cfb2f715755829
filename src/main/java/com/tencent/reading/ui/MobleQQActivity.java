package com.tencent.reading.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.intervideo.nowproxy.BaseCustomziedShare;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.system.Application;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.thinker.framework.base.share.ShareData;

import java.io.Serializable;

/**
 * The page that hands a share ("share_data" extra) to QQ or TIM: the shared article, a live
 * show's page, or a picture ("mobile_qq_doodle_image"). It closes once QQ answers, showing the
 * result.
 */
public class MobleQQActivity extends BaseActivity {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String TIM_PACKAGE = "com.tencent.tim";
    private static final int MIN_SHARE_VERSION_CODE = 90;

    private ShareData shareData;
    private Item item;
    private final IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ShareHelper.showShareSuccessToast();
            onShareResult(1);
        }

        @Override
        public void onError(UiError uiError) {
            ShareHelper.showShareErrorToast();
            onShareResult(2);
        }

        @Override
        public void onCancel() {
            ShareHelper.showShareCancelToast();
            onShareResult(3);
        }
    };

    /** 0: QQ is not installed; 1: installed, too old to share to; 2: installed and can share. */
    public static int isQQAppInstalled() {
        return getInstallState(QQ_PACKAGE);
    }

    /** 0: TIM is not installed; 1: installed, too old to share to; 2: installed and can share. */
    public static int isTimAppInstalled() {
        return getInstallState(TIM_PACKAGE);
    }

    private static int getInstallState(String packageName) {
        try {
            PackageInfo info = Application.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            if (info == null) {
                return 0;
            }
            return info.versionCode >= MIN_SHARE_VERSION_CODE ? 2 : 1;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable data = getIntent().getSerializableExtra("share_data");
        Bundle params = null;
        if (savedInstanceState == null && data instanceof ShareData) {
            shareData = (ShareData) data;
            item = shareData.newsItem instanceof Item ? (Item) shareData.newsItem : null;
            params = buildParams(getIntent().getStringExtra("mobile_qq_doodle_image"));
        }
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", Application.getInstance());
        if (params == null || tencent == null) {
            finish();
            return;
        }
        tencent.shareToQQ(this, params, shareListener);
    }

    private Bundle buildParams(String imagePath) {
        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(imagePath)) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imagePath);
        } else if (shareData.mQAShareData instanceof BaseCustomziedShare.ShareData) {
            BaseCustomziedShare.ShareData page = (BaseCustomziedShare.ShareData) shareData.mQAShareData;
            params.putInt("req_type", 1);
            params.putString("title", page.title);
            params.putString("summary", page.summary);
            params.putString("targetUrl", page.targetUrl);
            params.putString("imageUrl", page.imageUrl);
        } else if (item != null) {
            params.putInt("req_type", 1);
            params.putString("title", ShareHelper.getShareTitle(item, shareData));
            params.putString("summary", ShareHelper.getShareContent(item, shareData));
            params.putString("targetUrl", ShareHelper.getShareUrl(item));
            params.putString("imageUrl", ShareHelper.getShareImage(item, shareData.imageWeiXinQQUrls));
        } else {
            return null;
        }
        return params;
    }

    private void onShareResult(int shareAction) {
        ShareHelper.postShareResult(item, 1, shareAction, shareData.mShareArea);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        finish();
    }
}

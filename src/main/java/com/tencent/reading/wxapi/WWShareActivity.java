package com.tencent.reading.wxapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.thinker.framework.base.share.ShareData;

import java.io.Serializable;

/**
 * Shares to WeCom (WeChat Work): the shared article's title and link, or the share's own text,
 * go to the WeCom app as plain text; the page closes at once.
 */
public class WWShareActivity extends Activity {

    private static final String WEWORK_PACKAGE = "com.tencent.wework";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable data = getIntent() != null ? getIntent().getSerializableExtra("share_data") : null;
        if (data instanceof ShareData) {
            share((ShareData) data);
        }
        finish();
    }

    private void share(ShareData shareData) {
        String text = shareData.text;
        Serializable news = shareData.newsItem;
        if (news instanceof Item) {
            Item item = (Item) news;
            String title = item.getTitle() != null ? item.getTitle() : "";
            String url = item.getUrl() != null ? item.getUrl() : "";
            text = TextUtils.isEmpty(url) ? title : title + " " + url;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WEWORK_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text.trim());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TipsToaster.getInstance().showWarning("未安装企业微信");
        }
    }
}

package com.tencent.reading.ui;

import android.os.Bundle;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.server.DetailBackReporter;
import com.tencent.reading.ui.view.NewsWebView;

/**
 * Base of the pages that show one item. The item, its channel and where the page was opened from
 * come in the intent extras; subclasses may set them again when they read the extras themselves.
 */
public abstract class AbsDetailActivity extends NavActivity {
    protected Item mItem;
    protected String mChlid;
    protected String mScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            mItem = extras.getParcelable("com.tencent.reading.detail");
            mChlid = extras.getString("com.tencent_news_detail_chlid");
            mScene = extras.getString("scene");
        }
    }

    public Item getmItem() {
        return mItem;
    }

    public String getChlid() {
        return mChlid;
    }

    /** Where the page was opened from, for reports. */
    public String getScene() {
        return mScene;
    }

    /**
     * 上报详情返回信息给服务端
     *
     * @param backMethodType 退出方式类型
     */
    public void reportBackModeToList(int backMethodType) {
        DetailBackReporter.reportBackClick(backMethodType, mItem);
    }

    /** The page's web view; null for pages without one. */
    protected NewsWebView getWebView() {
        return null;
    }
}

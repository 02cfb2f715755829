package com.tencent.reading.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.guide.dialog.welfare.WelfareHelper;
import com.tencent.reading.guide.dialog.welfare.model.WelfareType;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.push.schema.SplashSchemaHandler;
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
    /** True from onCreate until a subclass has reported the first page visit. */
    protected boolean isLastFromOnCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLastFromOnCreate = true;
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

    /** Shows the welfare float of a reading page; its data model decides whether it appears. */
    protected void maybeShowWelfareView() {
        WelfareHelper.showInActivity(this, WelfareType.createActive());
    }

    /** A page slid away is already off screen, so it leaves with a fast fade. */
    protected boolean shouldFadeOut() {
        return mIsFinishFromSlide;
    }

    /** Ends the page visit of the current item, before the page switches to another item. */
    protected void endThis() {
        bossPageVisit(false);
    }

    /** Starts the page visit of the item now shown. */
    protected void startThis() {
        bossPageVisit(true);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initSlidingLayout();
    }

    /** Called once the content sits in the sliding layout; pages set up their slide gestures here. */
    protected void initSlidingLayout() {
    }

    @Override
    public void quitActivity() {
        if (!tryRouterByScheme()) {
            super.quitActivity();
        }
    }

    /**
     * A page whose item carries a back scheme leaves through that scheme instead of the plain quit.
     *
     * @return whether the page left by the scheme
     */
    protected boolean tryRouterByScheme() {
        SplashSchemaHandler schemaHandler = new SplashSchemaHandler();
        if (TextUtils.isEmpty(schemaHandler.parseSchema(getIntent()))) {
            return false;
        }
        schemaHandler.backToSplashBySchema();
        justQuitActivity();
        return true;
    }
}

/*
 * Hosts a ViolaCommonView that renders a channel page from a JS bundle URL and bundle name.
 * loadView does the setup: it stores the URL, bundle and channel, shows loading, keeps the view
 * sized to its layout and renders. reloadViewIfNeed renders again only when the URL or bundle name
 * changes, or when a debug switch forces it. renderView passes channel and remote-config values to
 * the view as JSON page data before starting it. Activity lifecycle calls are forwarded to the
 * view's instance when one exists, and isViewAppeared ensures appear and disappear are only sent
 * on a change of state.
 */
package com.tencent.reading.rss;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.boss.good.params.page.BossPageParams;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.config2.detail.DetailConfigHolder;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.rss.channels.ChannelFilterHelper;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.viola.ViolaCommonView;
import com.tencent.readingplus.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RssViolaView extends RssContentView {
    private ViolaCommonView contentView;
    private String jsBundleName;
    private String jsUrl;
    private String channelId;
    /**
     * Last value given to setCurrentChannel; used only to ignore repeated calls with the same
     * value.
     */
    private boolean isCurrentChannel = false;
    /**
     * True after invokeViewAppear and false after invokeViewDisappear, so neither is sent twice in
     * a row.
     */
    private boolean isViewAppeared = false;

    public RssViolaView(Context context) {
        super(context);
    }

    public RssViolaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initNetTipsBar() {
    }

    /**
     * Marks the inherited loaded flag as soon as the container is found; the content itself only
     * loads when loadView is called.
     */
    @Override
    public void initViews() {
        this.contentView = (ViolaCommonView) findViewById(R.id.container);
        this.loaded = true;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public ViolaCommonView getContentView() {
        return this.contentView;
    }

    public void setOnListScrollPositionListener(ChannelFilterHelper listener) {
        ViolaCommonView violaCommonView = this.contentView;
        if (violaCommonView != null) {
            violaCommonView.setOnListScrollPositionListener(listener);
        }
    }

    /**
     * Needs the container plus a non-empty URL and channel id; an empty bundle name is allowed.
     * The layout listener copies the container's own width and height into the view on every
     * layout change.
     */
    public void loadView(String jsUrl, String jsBundleName, String channelId) {
        if (this.contentView == null || TextUtils.isEmpty(jsUrl) || TextUtils.isEmpty(channelId)) {
            return;
        }
        this.jsUrl = jsUrl;
        this.jsBundleName = jsBundleName;
        this.channelId = channelId;
        this.contentView.showLoading();
        this.contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (RssViolaView.this.contentView != null) {
                    RssViolaView.this.contentView.setSize(v.getWidth(), v.getHeight());
                }
            }
        });
        renderView();
        LogUploader.info("RssViolaView", "loadView, jsUrl:" + this.jsUrl);
    }

    /**
     * Does not show loading or add a layout listener, so it assumes loadView has already set the
     * view up. A changed channel id alone does not trigger a render: with the same URL and bundle
     * it returns false and keeps the old channel id.
     */
    public boolean reloadViewIfNeed(String jsUrl, String jsBundleName, String channelId) {
        if (TextUtils.isEmpty(jsUrl) || TextUtils.isEmpty(channelId)) {
            return false;
        }
        boolean force = false;
        if (DisplayUtils.isDebug() && DebugHelperService.getInstance().isForceReloadViolaJs()) {
            force = true;
        }
        if (!force && TextUtils.equals(jsUrl, this.jsUrl) && TextUtils.equals(jsBundleName, this.jsBundleName)) {
            return false;
        }
        this.jsUrl = jsUrl;
        this.jsBundleName = jsBundleName;
        this.channelId = channelId;
        LogUploader.warn("RssViolaView", "reloadViewIfNeed, js update, new jsUrl:" + this.jsUrl);
        renderView();
        return true;
    }

    /**
     * cgitype falls back to 0 when there is no channel. isCurrentChannel is computed from
     * BossPageParams.currentChannelId, not from this view's field. A JSON error skips only the
     * page data; setData and initViolaView still run.
     */
    private void renderView() {
        if (this.contentView == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("chlid", this.channelId);
            data.put("cgitype", this.channel == null ? 0 : this.channel.cgitype);
            data.put("isCurrentChannel", TextUtils.equals(BossPageParams.currentChannelId, this.channelId));
            RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
            if (config != null) {
                data.put("rc_authority_icon", config.getAuthorityIcon().getJsonFormat());
                data.put("rc_enableZhuantTiAudio", DetailConfigHolder.getConfig(config).enableZhuantTiAudio);
            }
            // Debug-only keys are added only when the debug switch is on.
            if (DebugSwitch.isDebugEnabled()) {
                data.put("isPre", DebugHelperService.getInstance().needUsePreEnv());
                data.put("forceCleanExpose", DebugHelperService.getInstance().forceCleanChannelExposeCache());
            }
            this.contentView.setViolaPageData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.contentView.setData(this.jsUrl, this.jsBundleName);
        this.contentView.initViolaView();
    }

    public void invokePageRefresh(boolean showLoading, String refreshSource) {
        ViolaCommonView violaCommonView = this.contentView;
        if (violaCommonView == null) {
            return;
        }
        violaCommonView.invokePageRefresh(showLoading, refreshSource);
    }

    /**
     * Asks the JS page to resume its list.
     */
    public void initGirlHang() {
        ViolaCommonView violaCommonView = this.contentView;
        if (violaCommonView == null) {
            return;
        }
        violaCommonView.invokeResumeList();
    }

    public void initPlusOne() {
        ViolaCommonView violaCommonView = this.contentView;
        if (violaCommonView != null && violaCommonView.getInstance() != null) {
            this.contentView.getInstance().onActivityStart();
        }
    }

    /**
     * The JS page is told it appeared before the instance resumes, whether or not this is the
     * current channel; on pause, disappear is sent before the instance pauses.
     */
    public void onActivityResume2() {
        notifyViewAppear();
        ViolaCommonView violaCommonView = this.contentView;
        if (violaCommonView != null && violaCommonView.getInstance() != null) {
            this.contentView.getInstance().onActivityResume();
        }
    }

    public void onActivityPause2() {
        notifyViewDisappear();
        ViolaCommonView violaCommonView = this.contentView;
        if (violaCommonView != null && violaCommonView.getInstance() != null) {
            this.contentView.getInstance().onActivityPause();
        }
    }

    public void onActivityStop2() {
        ViolaCommonView violaCommonView = this.contentView;
        if (violaCommonView != null && violaCommonView.getInstance() != null) {
            this.contentView.getInstance().onActivityStop();
        }
    }

    public void onActivityDestroy2() {
        ViolaCommonView violaCommonView = this.contentView;
        if (violaCommonView != null && violaCommonView.getInstance() != null) {
            this.contentView.getInstance().onActivityDestroy();
        }
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Repeated calls with the same value do nothing; a change sends appear or disappear, which
     * isViewAppeared then filters again.
     */
    public void setCurrentChannel(boolean isCurrentChannel) {
        if (this.isCurrentChannel == isCurrentChannel) {
            return;
        }
        this.isCurrentChannel = isCurrentChannel;
        if (this.isCurrentChannel) {
            notifyViewAppear();
        } else {
            notifyViewDisappear();
        }
    }

    private void notifyViewAppear() {
        ViolaCommonView violaCommonView = this.contentView;
        if (violaCommonView != null && !this.isViewAppeared) {
            this.isViewAppeared = true;
            violaCommonView.invokeViewAppear();
        }
    }

    private void notifyViewDisappear() {
        ViolaCommonView violaCommonView = this.contentView;
        if (violaCommonView != null && this.isViewAppeared) {
            this.isViewAppeared = false;
            violaCommonView.invokeViewDisappear();
        }
    }
}

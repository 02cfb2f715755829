/*
 * Drives the download button of an ad in the immersive video feed by turning an integer download
 * state into a label and a progress-bar fill, and handing clicks to a presenter that picks the
 * next download action. bindItem stores the ad item and adopts its DownloadInfo, forcing the
 * button back to idle when the task id changes. It also fills an empty url from the package name
 * and shows or hides the view. For items AdItemChecker does not report as ad items, a
 * DownloadUrlRequest first resolves the real link from the item's link url, and the presenter acts
 * once that link arrives. The presenter is created lazily, started on attach and released on
 * detach.
 */
package com.tencent.reading.video.ad.immersive.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.AdItemChecker;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.download.model.RadTaskInfo;
import com.tencent.reading.module.rad.download.view.DownloadTextProvider;
import com.tencent.reading.module.rad.download.view.ServerDownloadTextProvider;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.model.DownloadUrlInfo;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.request.DownloadUrlRequest;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.video.ad.AdDownloadTracker;
import com.tencent.reading.video.ad.immersive.helper.ImmersiveAdClickHandler;
import com.tencent.reading.video.ad.immersive.helper.ImmersiveAdReporter;
import com.tencent.reading.video.immersive.view.BaseConstraintLayoutView;
import com.tencent.readingplus.R;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ImmersiveAdDownloadButton extends BaseConstraintLayoutView implements View.OnClickListener, ImmersiveDownloadContract.AdDownloadView {

    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_WAITING = 3;
    private static final int STATE_INSTALL_READY = 4;
    private static final int STATE_INSTALLED = 5;
    /**
     * STATE_ERROR and STATE_INTERRUPTED never stay current: setState at once redirects them to
     * STATE_PAUSED and STATE_IDLE.
     */
    private static final int STATE_ERROR = 6;
    private static final int STATE_INTERRUPTED = 7;
    private static final int STATE_WAITING_WIFI = 8;

    protected TextView downloadText;

    protected AdDownloadProgressBar progressBar;
    private String channelId;
    /**
     * Null after binding an item without download info; getTaskInfo replaces null with an empty
     * DownloadInfo on demand.
     */
    private volatile DownloadInfo downloadInfo;
    private Item adItem;

    private DownloadTextProvider textProvider;
    private ImmersiveDownloadContract.AdDownloadPresenter presenter;
    /**
     * Lets only one url request run at a time; cleared on termination, on error and on detach.
     */
    private boolean requestingDownloadUrl;
    /**
     * Last applied state; setState compares against it to skip redraws when the state is
     * unchanged.
     */
    private int curState = STATE_UNKNOWN;

    public ImmersiveAdDownloadButton(Context context) {
        super(context);
    }

    public ImmersiveAdDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveAdDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        inflate(getContext(), R.layout.view_ad_download_progress, this);
        progressBar = findViewById(R.id.ad_video_download_progress_bar);
        downloadText = findViewById(R.id.ad_video_download_text);
        resetState();
    }

    public ImmersiveDownloadContract.AdDownloadPresenter getPresenter() {
        // Lazy, so whichever of bindItem, setChannelId, handleClick or onAttachedToWindow runs
        // first creates the presenter.
        if (presenter == null) {
            presenter = new ImmersiveDownloadButtonPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setListeners() {
        progressBar.setOnClickListener(this);
        downloadText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Null views and rapid repeat taps are dropped before any handler or report runs.
        if (v == null || DisplayUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ad_video_download_progress_bar:
            case R.id.ad_video_download_text:
                // handleClick runs only when ImmersiveAdClickHandler returns true.
                if (ImmersiveAdClickHandler.handleAdClick(getContext(), 2, adItem, channelId)) {
                    handleClick();
                }
                break;
        }
    }

    /**
     * Entry for callers outside the view: it skips the double-click and click-handler checks but
     * still sends the click report.
     */
    public void performAction() {
        handleClick();
    }

    private void handleClick() {
        // The url is fetched from the link url only for non-ad items that have not fetched it yet;
        // after a successful fetch, later calls go straight to the presenter. getTaskInfo here may
        // create an empty DownloadInfo.
        if (adItem != null && !AdItemChecker.isAdItem(adItem) && !getTaskInfo().hasRequestDownloadUrl) {
            requestDownloadUrl(adItem.getLinkUrl());
        } else {
            getPresenter().performAction(curState);
        }
        // Reported on every call, even when the url request is skipped because one is already
        // pending.
        ImmersiveAdReporter.reportClick(adItem, channelId);
    }

    public void bindItem(Item item) {
        adItem = item;
        // A null item gives null info, which hides the button below.
        DownloadInfo info = item != null ? item.getDownloadInfo() : null;
        setDownloadInfo(info);
        // 存在有packageName的downloadUrl为空的情况，从getDownloadUrlByPackage去获取url
        if (info != null && TextUtils.isEmpty(info.url)) {
            // info is the same object setDownloadInfo just stored, so the filled url is also seen
            // through getTaskInfo.
            info.url = AdDownloadTracker.getDownloadUrlByPackage(info.getPackageName());
        }
        // The idle reset in setDownloadInfo already refreshes the provider on a task change; this
        // call covers a new info object with the same task id.
        ensureTextProvider();
        if (downloadInfo == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            getPresenter().initState();
        }
    }

    private void resetState() {
        setState(STATE_UNKNOWN);
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        // The comparison must run before the field is overwritten. Only on a real task change are
        // extra info attached to adItem and the button forced back to idle.
        if (isTaskChanged(downloadInfo)) {
            RadUtils.attachRadExtraInfo(adItem, 0, channelId);
            this.downloadInfo = downloadInfo;
            // Forced so the text and full bar are redrawn from the new task even when curState is
            // already STATE_IDLE.
            resetToIdle();
        } else {
            this.downloadInfo = downloadInfo;
        }
    }

    private void ensureTextProvider() {
        // The first call builds the provider from the current downloadInfo. Later calls push the
        // current info into it only when its type is "server-provider"; any other provider keeps
        // what it had.
        if (textProvider == null) {
            textProvider = new ServerDownloadTextProvider(downloadInfo);
        } else if (textProvider.getType().equals("server-provider")) {
            ((ServerDownloadTextProvider) textProvider).setDownloadInfo(downloadInfo);
        }
    }

    private void resetToIdle() {
        setState(STATE_IDLE, true);
    }

    /**
     * Tasks are matched by id: both null gives false, one null gives true, ids "a" and "a" give
     * false, ids "a" and "b" give true.
     */
    private boolean isTaskChanged(RadTaskInfo downloadInfo) {
        if (downloadInfo == null && this.downloadInfo == null) {
            return false;
        } else if (downloadInfo != null && this.downloadInfo != null) {
            return !(downloadInfo.getId().equals(this.downloadInfo.getId()));
        } else {
            return true;
        }
    }

    @Override
    public void setState(int newState) {
        setState(newState, false);
    }

    /**
     * curState is updated before the switch, so the nested calls for error and interrupt see the
     * transient state as previous. Example: DOWNLOADING to ERROR shows the toast, then
     * setState(STATE_PAUSED) with previous ERROR shows the paused label. STATE_DOWNLOADING has no
     * case here; its label comes from showProgress.
     */
    protected void setState(int newState, boolean forceUpdate) {
        int prevState = curState;
        if (forceUpdate || prevState != newState) {
            curState = newState;
            onStateChanged(prevState, newState);
            switch (newState) {
                case STATE_UNKNOWN:
                case STATE_IDLE:
                    setText(getDownloadTxt());
                    // Idle and installed states show a full bar behind the label.
                    setProgress(100);
                    break;
                case STATE_PAUSED:
                    setText("已暂停，点击继续下载");
                    break;
                case STATE_WAITING:
                    setText("等待");
                    break;
                case STATE_INSTALL_READY:
                    setText(getInstallReadyTxt());
                    setProgress(100);
                    break;
                case STATE_INSTALLED:
                    setText(getInstalledTxt());
                    setProgress(100);
                    break;
                case STATE_ERROR:
                    // The toast appears only when an active or waiting download fails; an error
                    // reached from any other state moves to paused silently.
                    if (prevState == STATE_DOWNLOADING || prevState == STATE_WAITING) {
                        TipsToaster.getInstance().showPlain("下载出错，请稍后重试");
                    }
                    setState(STATE_PAUSED);
                    break;
                case STATE_INTERRUPTED:
                    setState(STATE_IDLE);
                    break;
                case STATE_WAITING_WIFI:
                    setText("等待WiFi");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showProgress(float progress) {
        // Locale.CHINA fixes the number format used with the provider's template; the bar takes
        // the truncated integer, so 42.7 becomes 42.
        setText("下载中 " + String.format(Locale.CHINA, getProgressTemplate(), progress));
        setProgress((int) progress);
    }

    private void onStateChanged(int prevState, int newState) {
    }

    @Override
    public AdReportEvents.ClickArea getClickArea() {
        return null;
    }

    @Override
    public DownloadInfo getTaskInfo() {
        // Creates an empty DownloadInfo on demand so handleClick and the url response never
        // dereference null.
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
        }
        return downloadInfo;
    }

    @Override
    public Item getItemInfo() {
        return adItem;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getPresenter().start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getPresenter().release();
        // The flag is cleared here too, so a re-attached button can start a new url request.
        requestingDownloadUrl = false;
    }

    @Override
    public void loadData() {

    }

    /** The button sits on the video page, not on an outer list card: no MMA click report. */
    @Override
    public boolean shouldReportMma() {
        return false;
    }

    /** The immersive page is a feed of videos, not the ad's detail page. */
    @Override
    public boolean getDownloadSource() {
        return false;
    }

    @Override
    public boolean isOverlayShown() {
        return false;
    }

    @Override
    public boolean isAutoPlayEnabled() {
        return true;
    }

    public void setProgress(int progress) {
        // Guards calls made before initViews has looked up the bar.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public int getProgress() {
        if (progressBar != null) {
            return progressBar.getProgress();
        }
        return 0;
    }

    private void setText(String txt) {
        // A null text from the provider leaves the previous label in place.
        if (downloadText != null && txt != null) {
            downloadText.setText(txt);
        }
    }


    private String getDownloadTxt() {
        ensureTextProvider();
        return textProvider.getDownloadText();
    }

    private String getInstallReadyTxt() {
        ensureTextProvider();
        return textProvider.getInstallReadyText();
    }

    private String getInstalledTxt() {
        ensureTextProvider();
        return textProvider.getInstalledText();
    }

    private String getProgressTemplate() {
        ensureTextProvider();
        return textProvider.getProgressTemplate();
    }

    public void setProgressDrawable(int resId) {
        if (progressBar != null) {
            Drawable drawable = getResources().getDrawable(resId);
            progressBar.setProgressDrawable(drawable);
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
        // Stored for click handling and reports, and passed to the presenter as its source id;
        // this creates the presenter if needed.
        getPresenter().setSourceId(channelId);
    }

    public int getCurState() {
        return curState;
    }

    public void requestDownloadUrl(String linkUrl) {
        // A second call while a request is pending is dropped without notice.
        if (requestingDownloadUrl) {
            return;
        }
        requestingDownloadUrl = true;
        // The request runs on the io scheduler, delivers on the main thread and is bound to this
        // view's lifecycle.
        new DownloadUrlRequest(linkUrl)
                .sendAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.<DownloadUrlInfo>bindView(this))
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        requestingDownloadUrl = false;
                    }
                })
                .subscribe(new RxSubscriber<DownloadUrlInfo>() {
                    @Override
                    public void onNext(DownloadUrlInfo response) {
                        super.onNext(response);
                        // Only a non-empty dstlink is accepted. Marking hasRequestDownloadUrl
                        // sends later clicks straight to the presenter, and performAction lets the
                        // click that started the request go on. An empty link leaves the flag
                        // false, so the next click asks again.
                        if (response != null && response.data != null && !TextUtils.isEmpty(response.data.dstlink)) {
                            getTaskInfo().url = response.data.dstlink;
                            getTaskInfo().hasRequestDownloadUrl = true;
                            getPresenter().performAction(curState);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Cleared here as well as in doOnTerminate, so a failed request lets the
                        // next click retry.
                        requestingDownloadUrl = false;
                    }
                });
    }
}

/*
 * Plays FM items for a web page and reports their state back to it by loading javascript: URLs
 * into that page's WebView. It reuses JsAudioPlayer with keepPlaying set and no item finder, so
 * playFm takes the place of playById and passes FmDataInfo straight to the player without a URL
 * request. jsCallback is installed as the callback and calls the page function named by
 * setJsCallbackName with the id, a status code and a percent. Until a name is set, every report is
 * skipped.
 */
package com.tencent.reading.module.webdetails.jscallback;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.tencent.reading.model.pojo.FmDataInfo;
import com.tencent.reading.push.util.Md5Utils;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.ui.view.player.VideoEvent;
import com.tencent.reading.ui.view.player.VideoPlayerManager;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Fm播放器，和h5是绑定关系
 */

public class JsFmPlayer extends JsAudioPlayer {

    private WebView webView;
    private String jsCallbackName;

    public JsFmPlayer(Context context, WebView webView) {
        // With no finder playById returns at once, and keepPlaying keeps FM audio running through
        // onPause and onDestroy.
        super(context, null, null, true);
        this.webView = webView;
        // Field initializers run after super returns and before this line, so jsCallback is
        // already non-null here.
        callback = jsCallback;
    }

    public void setJsCallbackName(String jsCallbackName) {
        this.jsCallbackName = jsCallbackName;
    }

    /**
     * 播放FM
     *
     * @param info fm
     */
    public void playFm(FmDataInfo info) {
        if (info == null) {
            return;
        }
        // The previous item is stopped and the FM registered with the manager before the network
        // check, so on failure it stays current but unplayed.
        playerListener.play();
        currentItem = info;
        VideoPlayerManager.instance().setCurrentFm(info);

        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showPlain("无法连接到网络，请稍后再试");
            if (callback != null) {
                callback.onError(info.getId(true));
            }
            return;
        }

        // FM items start directly from their own play URL; a VideoEvent with 0 is posted on the
        // event bus after the start attempt.
        playerListener.setPlayer(info);
        EventBus.getInstance().post(new VideoEvent(0));
    }

    // 播放FM的回调，通过js把播放状态通知给h5
    private PlayCallback jsCallback = new PlayCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(String id, float progress, String startTime, String totalTime) {
            if (webView != null && !Md5Utils.isEmpty(jsCallbackName)) {
                // Status 1 carries the percent; e.g. id "a" and progress 25.0 load
                // javascript:name('a', 1, 25.0).
                String js = "javascript:" + jsCallbackName + "('" + id + "', 1, " + progress + ")";
                webView.loadUrl(js);
            }
        }

        @Override
        public void onPaused(String id) {
        }

        @Override
        public void onFinished(String id) {
            if (webView != null && !Md5Utils.isEmpty(jsCallbackName)) {
                // Finish and stop both send status 2 with 100, so the page sees them the same way.
                String js = "javascript:" + jsCallbackName + "('" + id + "', 2, 100)";
                webView.loadUrl(js);
            }
        }

        @Override
        public void onError(String id) {
            if (webView != null && !Md5Utils.isEmpty(jsCallbackName)) {
                // Errors send status 3 with 100.
                String js = "javascript:" + jsCallbackName + "('" + id + "', 3, 100)";
                webView.loadUrl(js);
            }
        }

        @Override
        public void onStopped(String id) {
            if (webView != null && !Md5Utils.isEmpty(jsCallbackName)) {
                String js = "javascript:" + jsCallbackName + "('" + id + "', 2, 100)";
                webView.loadUrl(js);
            }
        }
    };

    /**
     * Same prompt as showMobileNetworkDialog, but continuing calls playFm and closing reports
     * onStopped with the FM's getFullId.
     */
    public void showMobileDialogForFm(final FmDataInfo info) {
        final CustomCommonDialog dialog = new CustomCommonDialog(context).setTitleText("是否继续播放音乐？")
                .setSubTitleText("您正处于非WIFI网络，继续播放会消耗流量。");
        dialog.setCancelButton("关闭", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopPlayback();
                if (callback != null) {
                    callback.onStopped(info.getFullId());
                }
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton("继续播放", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playFm(info);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
        // When the context exposes a lifecycle, the first DESTROY event, observed on the main
        // thread, dismisses the dialog so it is not left showing after the activity is destroyed.
        if (context instanceof LifeCycleBaseFragmentActivity) {
            ((LifeCycleBaseFragmentActivity) context).lifecycle().filter(new Func1<ActivityEvent,
                    Boolean>() {
                @Override
                public Boolean call(ActivityEvent activityEvent) {
                    if (activityEvent == ActivityEvent.DESTROY) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ActivityEvent>() {
                @Override
                public void call(ActivityEvent activityEvent) {
                    dialog.dismiss();
                }
            });
        }
    }
}

/*
 * Decides when to show the new-user envelope dialog and over which screen. After a share,
 * fetchAfterShare requests envelope data on a background scheduler. On the main thread it shows
 * the dialog over the last Activity in ThemeManager's listener list that is not a share screen.
 * From remote config, update posts a NewUserRedEnvelopeEvent when the info is valid. At launch,
 * showIfValid shows it only if the home content is resumed, dark mode is not supported and
 * FullScreenSurpriseManager allows it. isValid, which requires a non-empty link and amount, gates
 * fetchAfterShare, postShowEvent and showIfValid.
 */
package com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.darkmode.helper.ScrollVideoLayoutUtil;
import com.tencent.reading.module.fullscreensurprise.FullScreenSurpriseManager;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.share.activity.QzoneShareActivity;
import com.tencent.reading.share.activity.SinaWeiboShareActivity;
import com.tencent.reading.ui.MobleQQActivity;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.wxapi.WXEntryActivity;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class NewUserRedEnvelopeHelper {

    /**
     * 【注意】此接口只应在分享成功后调用
     */
    public static void fetchAfterShare(String newsId) {
        new NewUserRedEnvelopeRequest(newsId).toObservable()
                .subscribeOn(SchedulerFactory.createBackgroundScheduler("EnvelopAfterShare"))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<NewUserRedEnvelopeResponse, Boolean>() {
                    @Override
                    public Boolean call(NewUserRedEnvelopeResponse response) {
                        return response != null
                                && isValid(response.envelopeInfo);
                    }
                })
                .subscribe(new RxSubscriber<NewUserRedEnvelopeResponse>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(NewUserRedEnvelopeResponse response) {
                        super.onNext(response);
                        // ThemeManager's listener list serves as the set of live screens that can
                        // host the dialog.
                        ArrayList<ThemeManager.ThemeChangeListener> listeners =
                                ThemeManager.getInstance().getListeners();
                        if (listeners == null) {
                            return;
                        }
                        //过滤非法对象
                        for (int i = listeners.size() - 1; i >= 0; i--) {
                            ThemeManager.ThemeChangeListener listener = listeners.get(i);
                            // The four share-related activity classes are skipped so the dialog is
                            // never attached to them.
                            if (listener instanceof SinaWeiboShareActivity
                                    || listener instanceof QzoneShareActivity
                                    || listener instanceof MobleQQActivity
                                    || listener instanceof WXEntryActivity) {
                                continue;
                            }
                            if (listener instanceof Activity) {
                                Activity activity = (Activity) listener;
                                // This path does not ask FullScreenSurpriseManager.canShow, unlike
                                // showOnLaunch.
                                NewUserRedEnvelopeDialogFragment.show(activity,
                                        response.envelopeInfo, "bonus_share_suc");
                                return;
                            }
                        }
                    }
                });
    }

    /**
     * Null or empty link or amount fails. Since fromJson turns a missing key into "", JSON without
     * "money" or "linkUrl" is invalid.
     */
    public static boolean isValid(FullScreenNewUserRedEnvelopeInfo info) {
        return info != null
                && !TextUtils.isEmpty(info.linkUrl)
                && !TextUtils.isEmpty(info.money);
    }

    public static void update(RemoteConfigV2 remoteConfigV2) {
        // remoteConfigV2 must be non-null. A null envelope from it is simply not posted.
        FullScreenNewUserRedEnvelopeInfo info = remoteConfigV2.getNewUserRedEnvelope();
        postShowEvent(info);
    }

    public static void postShowEvent(FullScreenNewUserRedEnvelopeInfo info) {
        if (isValid(info)) {
            EventBus.getInstance().post(new NewUserRedEnvelopeEvent(info));
        }
    }

    public static void showIfValid(Context context, FullScreenNewUserRedEnvelopeInfo info) {
        if (isValid(info)) {
            showOnLaunch(context, info);
        }
    }

    public static void showOnLaunch(Context context, FullScreenNewUserRedEnvelopeInfo info) {
        // Both conditions must hold: the home content is resumed and dark mode is not supported.
        boolean isShow = HomeContentManager.isResumed() && !ScrollVideoLayoutUtil.isDarkModeSupported(context);
        if (isShow) {
            // canShow is checked first. show() then calls onShown, which takes the slot until the
            // dialog's onDestroy.
            if (FullScreenSurpriseManager.getInstance().canShow()) {
                NewUserRedEnvelopeDialogFragment.show(context, info, "bonus_launch");
            }
        }
    }
}

/*
 * Process-wide entry point for template data. This lazily created singleton runs the fetcher on a
 * dedicated scheduler, hands the received update and delete lists to RapidServer, logs failures,
 * and answers whether a template is available locally.
 */
package com.tencent.reading.rapidview.data;

import android.text.TextUtils;

import com.tencent.rapidview.utils.RapidFileManager;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.rapidview.server.RapidServer;

import rx.functions.Action1;

public class RapidDataManager {

    private RapidDataFetcher fetcher = new RapidDataFetcher();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation guarantees there is only one.
     */
    private static final class SingletonHolder {
        private static final RapidDataManager instance = new RapidDataManager();
    }

    private RapidDataManager() {
    }

    public static RapidDataManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A missing remote config counts as enabled, so only a config that says otherwise turns the
     * feature off.
     */
    public static boolean isEnabled() {
        RemoteConfigV2 remoteConfigV2 = RemoteConfigHelper.instance().getRemoteConfig();
        return remoteConfigV2 == null || remoteConfigV2.getEnableRapidView();
    }

    public void requestData() {
        // The subscription is not kept, so the request cannot be cancelled from here. A null
        // response is skipped, and errors are only logged.
        fetcher.fetchRapidViewData()
                .subscribeOn(SchedulerFactory.createScheduler("request-rapidview-data"))
                .subscribe(new Action1<RapidViewDataResponse>() {
                    @Override
                    public void call(RapidViewDataResponse response) {
                        if (response != null) {
                            RapidServer.getInstance().applySkinFiles(
                                    response.photonSkinFiles,
                                    response.delPhotonSkinFiles
                            );
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUploader.error("rapid-data-manager", "error get rapid data", throwable);
                    }
                });
    }

    /**
     * True only when the feature is enabled, the id is non-empty, and RapidFileManager returns a
     * file for that id.
     */
    public boolean hasTemplate(String tplId) {
        return isEnabled() && !TextUtils.isEmpty(tplId)
                && RapidFileManager.getInstance().getFile(tplId) != null;
    }

}

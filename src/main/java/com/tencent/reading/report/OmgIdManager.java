/*
 * Obtains and caches the OMG id and OMG biz id for the whole app as a lazily created singleton.
 * The constructor loads the last saved ids from PushMsgPrefs and, outside the push process, sets
 * up the SDK object held in sdk. fetchOmgId asks that object for ids through a callback. On
 * errorCode 0, onOmgIdReceived stores the ids in memory and prefs, reports empty ids, sets the
 * Beacon user id, and broadcasts both ids 5000 ms later. lock guards the two id fields between
 * that callback path and the getters.
 */
package com.tencent.reading.report;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.beacon.event.UserAction;
import com.tencent.mid.api.MidService;
import com.tencent.oma.push.guid.GuidSdkException;
import com.tencent.omgid.d_2;
import com.tencent.omgid.exception.IllegalParamException;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.shareprefrence.PushMsgPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.utils.startup.StartupGuard;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import java.util.Locale;
import java.util.Properties;

public class OmgIdManager {

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation makes that happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final OmgIdManager INSTANCE = new OmgIdManager();
    }

    /**
     * Guards omgId and omgBizId for onOmgIdReceived, saveIds, getOmgId and getOmgBizId.
     */
    private final Object lock = new Object();
    private Application application;
    private String omgId;
    private String omgBizId;

    private com.tencent.omgid.b_2 sdk;

    public static OmgIdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private OmgIdManager() {
        application = Application.getInstance();

        StartupGuard.getInstance().isRestarted();

        // Cached values from prefs, so the getters return the last saved ids before a fetch
        // completes.
        omgId = PushMsgPrefs.getOmgId();
        omgBizId = PushMsgPrefs.getOmgBizId();

        boolean isPush = AppUtils.isPushProcess();

        // 在push process中不进行该初始化操作
        if (!isPush) {
            initOmgIdSdk();
        }
        StartupGuard.getInstance().isRestarted();
    }

    private void initOmgIdSdk() {

        // Defaults to "", so if getGuid throws, setup still goes on with an empty GUID.
        String omGid = "";

        try {
            omGid = BossReporter.getGuid(application);
        } catch (GuidSdkException e) {
            LogUploader.error("omg-id-sdk", "cannot get GUID...", e);
        } catch (Exception t) {
            InitErrorReporter.report(t);
        }

        com.tencent.omgid.a_2.ʻ(new com.tencent.omgid.exception.a_2() {
            @Override
            public void ʻ(IllegalParamException e) {
                Properties properties = new Properties();
                properties.setProperty("err_code", String.valueOf(e.getErrorCode()));
                properties.setProperty("err_msg", e.getMessage());
                BossReporter.trackBeginKVEvent(Application.getInstance(), "boss_omgid_error", properties);
            }
        });

        com.tencent.omgid.a_2.ʻ(DisplayUtils.isDebug());
        com.tencent.omgid.a_2.ʼ(DisplayUtils.getEnvironment());

        // Account ids and the Mid are read at this moment; fetchOmgId passes the current QQ uin,
        // WeChat open id and Mid again on each call.
        sdk = com.tencent.omgid.b_2.ʻ(application,
                "OMGID_APP_ID", MidService.getMid(application), omGid,
                BossReporter.getQqUin(), BossReporter.getWxOpenId(),
                BossReporter.getQqOpenId());
    }

    /**
     * Returns at once in the push process, where the constructor never assigned sdk. Exceptions go
     * to InitErrorReporter instead of reaching the caller.
     */
    public void fetchOmgId() {
        // 在push process中不进行该初始化操作
        boolean isPush = AppUtils.isPushProcess();

        if (isPush) {
            return;
        }

        StartupGuard.getInstance().isRestarted();

        try {
            sdk.ʻ(new d_2() {
                @Override
                public void ʻ(int errorCode, String omgId, String omgBizId) {
                    LogUploader.debug("omg-id-sdk", String.format(Locale.CHINA, "OmgIdInitResult: [errorCode = %d, omgId = %s, omgBizId = %s]", errorCode, omgId, omgBizId));

                    // Only errorCode 0 stores the ids; other codes are just logged.
                    if (errorCode == 0) {
                        onOmgIdReceived(omgId, omgBizId);
                    }
                }
            });

            com.tencent.omgid.b_2.ʻ(BossReporter.getQqUin());
            com.tencent.omgid.b_2.ʼ(BossReporter.getWxOpenId());
            com.tencent.omgid.b_2.ʽ(MidService.getMid(application));

        } catch (Exception t) {
            InitErrorReporter.report(t);
        }

        StartupGuard.getInstance().isRestarted();
    }

    /**
     * saveIds runs first, then the raw arguments, empty ones included, go to
     * PushMsgPrefs.saveOmgIds, while saveIds keeps the old in-memory value for an empty argument.
     */
    private void onOmgIdReceived(String omgId, String omgBizId) {
        synchronized (lock) {
            saveIds(omgId, omgBizId);

            PushMsgPrefs.saveOmgIds(omgId, omgBizId);

            if (TextUtils.isEmpty(omgId) || TextUtils.isEmpty(omgBizId)) {
                reportNullIds(omgId, omgBizId);
            }

            // 设置到Beacon统计库
            if (!StringUtils.isEmpty(omgId)) {
                UserAction.setUserID(omgId);
            }

            // The broadcast reads the ids through the getters when it runs, so it sends whatever
            // values are current after the 5000 ms delay.
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    broadcastOmgId();
                }
            }, 5000);
        }
    }

    /**
     * Returns "" instead of null when no id has been loaded or received.
     */
    public String getOmgId() {
        synchronized (lock) {
            return StringUtils.nullToEmpty(omgId);
        }
    }

    public String getOmgBizId() {
        synchronized (lock) {
            return StringUtils.nullToEmpty(omgBizId);
        }
    }

    /**
     * Empty arguments are ignored, so one missing id does not erase a known one: saveIds("", "b")
     * keeps the old omgId and sets omgBizId to "b". The lock is reentrant, so calling this inside
     * onOmgIdReceived's synchronized block does not block.
     */
    void saveIds(String omgId, String omgBizId) {
        synchronized (lock) {
            if (!TextUtils.isEmpty(omgId)) {
                this.omgId = omgId;
            }
            if (!TextUtils.isEmpty(omgBizId)) {
                this.omgBizId = omgBizId;
            }
        }
    }

    /**
     * Type 0 means both ids are empty, 1 only omgId, 2 only omgBizId. For example, ("", "b") gives
     * 1.
     */
    private void reportNullIds(String omgId, String omgBizId) {
        int type = 0;
        if (TextUtils.isEmpty(omgId) && TextUtils.isEmpty(omgBizId)) {
            type = 0;
        } else if (TextUtils.isEmpty(omgId)) {
            type = 1;
        } else if (TextUtils.isEmpty(omgBizId)) {
            type = 2;
        }

        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("type", type);
        BossReporter.trackEventWithProps(application, "boss_omgid_null_error", properties);
    }

    /**
     * Receivers read the ids from the extras "omgid" and "omgbizid"; either may be "".
     */
    private void broadcastOmgId() {
        Intent intent = new Intent("com.tencent.reading.action.omgid");
        intent.putExtra("omgid", getOmgId());
        intent.putExtra("omgbizid", getOmgBizId());

        BroadcastHelper.sendBroadcast(application, intent);
    }
}

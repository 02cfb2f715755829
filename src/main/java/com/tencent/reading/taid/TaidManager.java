/*
 * Initializes the TuringDIDService SDK once per process and reads an id and an extra value from it
 * on demand, reporting each failure as a tracked event. The lazily created singleton runs the init
 * in its constructor, so a getInstance call may do that work. Init runs only in the main process
 * and only when a stored preference has not disabled it. Every read goes through fetchTuringDid,
 * which returns nothing until init has succeeded.
 */
package com.tencent.reading.taid;

import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.thinker.bootloader.init.AppPrefs;
import com.tencent.thinker.bootloader.init.utils.AppUtils;
import com.tencent.turingfd.sdk.ams.aucommon.TuringDIDService;
import com.tencent.turingfd.sdk.ams.aucommon.c_2;
import com.tencent.turingfd.sdk.ams.aucommon.d;

import java.util.concurrent.atomic.AtomicBoolean;

public class TaidManager {

    private static final String TAG = "TAIDManager";
    private static final String SP_KEY = "sp_key_taid_disable";
    private static final String TAID_APP_ID = "YOUR_TAID_APP_ID";

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile TaidManager instance;
    /**
     * Null when init was skipped, false when the SDK call threw, true once it returned.
     */
    private AtomicBoolean taidReady;

    /**
     * Only a flag of 1 disables; any other value re-enables. The stored value is read the next
     * time the singleton is created.
     */
    public static void setTaidDisabled(int disabledFlag) {
        AppPrefs.putBoolean(AppGlobals.getApplication(), SP_KEY, disabledFlag == 1);
    }

    public static boolean isTaidDisabled() {
        return AppPrefs.getBoolean(AppGlobals.getApplication(), SP_KEY, false);
    }

    public static TaidManager getInstance() {
        if (instance == null) {
            synchronized (TaidManager.class) {
                if (instance == null) {
                    instance = new TaidManager();
                }
            }
        }
        return instance;
    }

    private TaidManager() {
        initTaid();
    }

    private void initTaid() {
        if (!AppUtils.isMainProcess()) {
            return;
        }
        if (isTaidDisabled()) {
            LogUploader.error(TAG, " remote disable taid fetch");
            return;
        }
        System.currentTimeMillis();
        try {
            taidReady = new AtomicBoolean(false);

            TuringDIDService.ʻ(d
                    .ʻ(AppGlobals.getApplication())
                    .ʻ(TAID_APP_ID).ʻ());

            taidReady.set(true);

        } catch (Throwable e) {
            e.printStackTrace();
            reportTaidError(103, 0, e.getMessage());
            LogUploader.errorWithCause(TAG, "taid init fail :" + e.getMessage(), e);
        }
    }

    public void requestTaidAsync() {
        // Runs the fetch on a background task and discards the result.
        TaskExecutor.execute(new NamedTask("getTuringDIDSync") {
            @Override
            public void run() {
                TaidManager.this.fetchTuringDid();
            }
        }, 1);
    }

    /**
     * Synchronized, so concurrent callers of getTaid, getTaidExtra and the async request take
     * turns. It reports type 101 for a null result, type 100 with the SDK code for any non-zero
     * code other than -10009, and type 103 for a throwable; each of these paths returns null.
     */
    private synchronized c_2 fetchTuringDid() {
        if (taidReady != null && taidReady.get()) {
            try {
                c_2 turingDid = TuringDIDService.ʻ(AppGlobals.getApplication());
                if (turingDid == null) {
                    LogUploader.info(TAG, "turingDID == null");
                    reportTaidError(101, 0, "");
                    return null;
                }
                int errorCode = turingDid.ʻ_2();
                if (errorCode == 0) {
                    return turingDid;
                }
                if (errorCode != -10009) {
                    LogUploader.info(TAG, "taid errorCode : " + turingDid.ʻ_2());
                    reportTaidError(100, turingDid.ʻ_2(), "");
                }
            } catch (Throwable th) {
                th.printStackTrace();
                reportTaidError(103, 0, th.getMessage());
                LogUploader.errorWithCause(TAG, th.getMessage(), th);
            }
        }
        return null;
    }

    public String getTaid() {
        c_2 turingDid = fetchTuringDid();
        // Returns an empty string whenever fetchTuringDid yields nothing, including before init
        // has succeeded.
        if (turingDid != null) {
            return turingDid.ʻ();
        }
        return "";
    }

    public String getTaidExtra() {
        c_2 turingDid = fetchTuringDid();
        if (turingDid != null) {
            return turingDid.ʼ();
        }
        return "";
    }

    private void reportTaidError(int type, int code, String msg) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put("errtype", type);
        props.put("sdkerrcode", code);
        // Null or empty messages are left out of the event properties.
        if (!TextUtils.isEmpty(msg)) {
            props.put("errmsg", msg);
        }
        BossReporter.trackEventWithProps(AppGlobals.getApplication(), "boss_taid_error", props);
    }
}

/*
 * Checks for a newer RDM test build over the network and prompts the user to install it.
 * checkUpdate either reuses an already fetched valid RdmUpdateInfo or starts one request, guarded
 * by the checking flag that each HTTP callback clears; a valid result reaches the UpdateCallback
 * on the UI thread. showTipsIfNeeded runs at most once per day, using a stored timestamp. It
 * compares the server create time with this build's timestamp to choose a non-cancelable dialog, a
 * cancelable dialog or a toast. Both dialogs read the URL from the stored updateInfo, so they
 * require a finished check first.
 */
package com.tencent.reading.module.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

/**
 * RDM 版本检查
 */
public class RdmUpdateChecker implements HttpCallback {

    /**
     * Single shared instance, created lazily in getInstance; volatile so the double-checked lock
     * publishes a fully built object.
     */
    private volatile static RdmUpdateChecker instance;
    /**
     * True from the moment a request starts until one of the three HTTP callbacks runs;
     * checkUpdate reads it so a second request is not started meanwhile.
     */
    private boolean checking = false;

    /**
     * Last response from the server, kept across calls so a later checkUpdate can answer without a
     * new request; both dialogs read their download URL from it.
     */
    private RdmUpdateInfo updateInfo;
    private HttpRequest requestTask;

    private UpdateCallback callback;

    /**
     * Thresholds for the gap between server create time and build time, all in milliseconds.
     */
    private static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static long SEVEN_DAYS_MILLIS = 7 * ONE_DAY_MILLIS;
    private static long FOURTEEN_DAYS_MILLIS = 14 * ONE_DAY_MILLIS;

    public interface UpdateCallback {

        /**
         * Within this class the only call passes true.
         */
        void onResult(boolean hasUpdate);
    }

    private RdmUpdateChecker() {
    }

    public static RdmUpdateChecker getInstance() {
        if (instance == null) {
            synchronized (RdmUpdateChecker.class) {
                if (instance == null) {
                    instance = new RdmUpdateChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 検査アップデートを実行する
     * 有効な更新情報がある場合は直ちにコールバックへ通知する
     * 検査中でなければリクエストを開始して検査する
     */
    public void checkUpdate() {
        // A valid cached result skips the request, so once an update is known the callback fires
        // again on every call.
        if (hasValidUpdate()) {
            notifyUpdateOnUiThread();
            return;
        }
        if (isChecking()) {
            return;
        }
        // Set before the request goes to the executor so an immediate second call sees it;
        // onHttpRecvOK, onHttpRecvError and onHttpRecvCancelled all reset it.
        setChecking(true);
        // The request carries the installed version code as a string, and this object receives its
        // result through the HttpCallback methods.
        requestTask = NewsApiRequests.getInstance().checkRdmUpgrade(String.valueOf(DeviceIdentity.getVersionCode()));
        TaskExecutor.execute(requestTask, this);
    }

    public boolean isChecking() {
        return checking;
    }

    /**
     * Static view of the checking flag that returns false when no instance exists, so calling it
     * never creates one.
     */
    public static boolean isUpdating() {
        return instance != null && instance.isChecking();
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    private void notifyUpdateOnUiThread() {
        // Posted to the UI thread because the callback goes on to show dialogs; the callback field
        // is read when the runnable runs, not when it is posted.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    /**
     * Returns 0 when no info is stored or the create time is not a plain long, e.g. "abc"; with 0
     * the gap to any positive build time is negative, so showTipsIfNeeded falls through to the
     * toast.
     */
    private long parseCreateTime() {
        long createTime = 0;
        if (updateInfo != null) {
            try {
                createTime = Long.parseLong(updateInfo.getCreateTime());
            } catch (Exception e) {
                // ignore
            }
        }
        return createTime;
    }

    /**
     * 14日以上、7日以上など旧版の期限を確認して、各Dialogを表示する。 期限が無い場合にもToast提示を行う。
     */
    public void showTipsIfNeeded(Context context) {
        // Tips appear only once the current time has passed the stored next-show time.
        boolean neverShowSoFar = System.currentTimeMillis() > SharedPrefsHelper.getLong(
                "sp_next_show_tips");
        if (!neverShowSoFar) {
            return;
        }
        // The next allowed time moves one day ahead before anything is shown, so even the toast
        // uses up this day's tip.
        SharedPrefsHelper.putLong("sp_next_show_tips",
                System.currentTimeMillis() + ONE_DAY_MILLIS);

        long createTime = parseCreateTime();
        long buildTime = DeviceIdentity.getBuildTimestamp();

        // Worked example: a server build created 10 days after this build fails the 14-day test
        // and passes the 7-day one, so the cancelable dialog appears; at 14 days or more the
        // non-cancelable one appears instead.
        if (isOneDayIntervalExceeded(buildTime, createTime)) {
            showForceUpdateDialog(context, null);
        } else if (isSevenDayIntervalExceeded(buildTime, createTime)) {
            showOptionalUpdateDialog(context, null);
        } else {
            showLatestVersionHint();
        }
    }

    /**
     * True when createTime is at least FOURTEEN_DAYS_MILLIS after buildTime; it is tested first
     * because any gap that passes it would also pass the seven-day test.
     */
    private boolean isOneDayIntervalExceeded(long buildTime, long createTime) {
        return createTime - buildTime >= FOURTEEN_DAYS_MILLIS;
    }

    private boolean isSevenDayIntervalExceeded(long buildTime, long createTime) {
        return createTime - buildTime >= SEVEN_DAYS_MILLIS;
    }

    public void showLatestVersionHint() {
        String msg = "当前体验包不是最新体验包，如需升级\n请到设置->检查更新最新版本";
        TipsToaster.getInstance().showWarningAlt(msg);
    }

    /**
     * Public way to open the cancelable dialog without a DialogCallback; like both dialogs it
     * needs updateInfo set by a finished check.
     */
    public void showUpdateDialog(Context context) {
        showOptionalUpdateDialog(context, null);
    }

    /**
     * Back press or a touch outside dismisses this dialog; the positive button opens the captured
     * URL with an ACTION_VIEW intent and leaves the choice of handling app to the system.
     */
    private void showOptionalUpdateDialog(final Context context, final DialogCallback callback) {
        final String url = updateInfo.getUrl();
        AlertDialog alert = new AlertDialog.Builder(context, R.style.Common_Dialog)
                .setTitle("RDM版本更新")
                .setMessage("当前体验包太旧，请立即更新升级！")
                .setNegativeButton("稍后再说",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                if (callback != null) {
                                    callback.onCancel();
                                }
                            }
                        })
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(it);

                        if (callback != null) {
                            callback.onUpdate();
                        }
                    }
                })
                .setCancelable(true)
                .create();
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        alert.show();
    }

    /**
     * Same as the optional dialog but not cancelable, so the user must press a button; choosing
     * later ends the process with System.exit(0).
     */
    private void showForceUpdateDialog(final Context context, final DialogCallback callback) {
        final String url = updateInfo.getUrl();
        AlertDialog alert = new AlertDialog.Builder(context, R.style.Common_Dialog)
                .setTitle("RDM版本更新")
                .setMessage("当前体验包太旧，请立即更新升级,否则无法使用！")
                .setNegativeButton("稍后再说",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                if (callback != null) {
                                    callback.onCancel();
                                }

                                System.exit(0);//退出应用程序
                            }
                        })
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(it);

                        if (callback != null) {
                            callback.onUpdate();
                        }
                    }
                })
                .setCancelable(false)
                .create();
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        alert.show();
    }

    /**
     * Lets a caller react to either button; the callers in this class pass null.
     */
    private interface DialogCallback {
        void onUpdate();

        void onCancel();
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object data) {
        // Any other payload type leaves the previous updateInfo in place.
        if (data instanceof RdmUpdateInfo) {
            updateInfo = (RdmUpdateInfo) data;

            if (hasValidUpdate()) {
                notifyUpdateOnUiThread();
            }
        }

        // Cleared after any notification, whatever the payload was.
        setChecking(false);
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode errorCode, String msg) {
        setChecking(false);
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        setChecking(false);
    }

    /**
     * Valid means ret equals "0" and the URL is non-empty; both values pass through StringUtils in
     * the getters before these checks.
     */
    public boolean hasValidUpdate() {
        if (updateInfo != null) {
            String url = updateInfo.getUrl();
            return "0".equals(updateInfo.getRet()) && !TextUtils.isEmpty(url);
        }
        return false;
    }

    /**
     * All three conditions must hold; UpgradeManager uses this to take the RDM path instead of the
     * normal upgrade flow.
     */
    public static boolean canShowRdmUpdate() {
        return DisplayUtils.isDebug() && DeviceIdentity.isRdm() && SharedPrefsHelper.isRdmFlag();
    }
}

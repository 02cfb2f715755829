/*
 * Decides when to ask for an app-store rating and shows the prompt on the UI thread. dismiss()
 * raises a saved counter while the prompt is still eligible for the current version name.
 * onAppForeground() checks on a background task whether that counter equals the remote config's
 * threshold. When it does, the counter is reset, the version is saved so later checks for that
 * version fail, and showDialog() posts the show to the UI thread. The dismissed flag links these
 * paths: after dismiss() has run on an instance, any show posted on it returns without showing.
 */
package com.tencent.reading.module.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.model.pojo.AppStoreConfig;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.view.AppStoreDialog;
import com.tencent.readingplus.R;

import java.util.List;

/**
 * Shows the store-rating dialog at most once per app version name. dismiss() calls are counted,
 * and the dialog appears only when the count equals config.times. For example, with times=3, three
 * counted dismissals must happen before the next onAppForeground shows it.
 */
public class AppStoreManager {

    /**
     * Created lazily inside the UI runnable in showDialog() and set back to null by dismiss().
     */
    private AppStoreDialog dialog;
    private Context context;
    /**
     * Set by dismiss() and never cleared in this class, so every later show on the same instance
     * is skipped.
     */
    private boolean dismissed;
    private HomeHost host;

    public AppStoreManager(HomeHost host) {
        this.host = host;
        this.context = host.getContext();
    }

    public void dismiss() {
        dismissed = true;
        String currentVersion = DeviceIdentity.getVersionName();
        AppStoreConfig config = RemoteConfigHelper.getInstance().getRemoteConfig().getAppStoreConfig();
        // The counter grows only while a market app can open the link, this version has not been
        // prompted yet and the config is switched on. Once saveAppStoreVersion stores this
        // version, dismissals stop counting until the version name changes.
        if (isMarketAvailable()
                && !SharedPrefsHelper.getAppStoreVersion().equals(currentVersion)
                && config != null
                && config.isOpen == 1) {
            SharedPrefsHelper.setAppStoreShowCount(SharedPrefsHelper.getAppStoreShowCount() + 1);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Runs the check as a background task, since it queries the package manager and reads
     * preferences; the 3 is passed to TaskExecutor as given.
     */
    public void onAppForeground() {
        TaskExecutor.submit(new NamedTask("AppStoreMgr_showAppStore") {
            @Override
            public void run() {
                AppStoreConfig config = RemoteConfigHelper.getInstance().getRemoteConfig().getAppStoreConfig();
                String currentVersion = DeviceIdentity.getVersionName();
                if (isMarketAvailable()
                        && config != null
                        && config.isOpen == 1
                        && !SharedPrefsHelper.getAppStoreVersion().equals(currentVersion)
                        && SharedPrefsHelper.getAppStoreShowCount() == config.times) {
                    // The counter reset and version save happen before the dialog is posted. The
                    // prompt for this version is therefore used up even if the UI runnable returns
                    // early or the show throws.
                    SharedPrefsHelper.setAppStoreShowCount(0);
                    SharedPrefsHelper.saveAppStoreVersion(currentVersion);
                    showDialog();
                }
            }
        }, 3);
    }

    private void showDialog() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // dismiss() may have run between the background check and this runnable; checking
                // here keeps the dialog from appearing after teardown.
                if (dismissed) {
                    return;
                }
                try {
                    if (dialog == null) {
                        dialog = new AppStoreDialog(context, R.style.MMTheme_DataSheet);
                    }
                    if (dialog != null) {
                        dialog.show();
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    private boolean isMarketAvailable() {
        boolean button = false;
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            List<ResolveInfo> resolveList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resolveList != null && resolveList.size() > 0) {
                // Market available
                button = true;
            }
        } catch (Exception ignored) {
        }
        return button;
    }
}

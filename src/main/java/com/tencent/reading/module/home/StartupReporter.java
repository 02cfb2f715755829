/*
 * Sends launch analytics events when the app is opened from its icon. reportStartup() returns at
 * once for other starts. Otherwise it queues a background task that records the icon start, then
 * adds events chosen by AppBackUtils.startType: a normal start with device identifiers plus a
 * cache clean-up, or an install or update event followed by a report on the installed package.
 * StartupGuard.isRestarted() is called before and after that work.
 */
package com.tencent.reading.module.home;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mid.api.MidService;
import com.tencent.reading.cleanup.CleanUtil;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.startup.StartupGuard;

import java.io.File;
import java.util.Properties;

public class StartupReporter {

    private HomeHost host;
    private Context context;

    public StartupReporter(HomeHost host) {
        this.host = host;
        this.context = host.getContext();
    }

    public void reportStartup() {
        // Non-icon starts send nothing, including install and update events.
        if (!host.isStartFromIcon()) {
            return;
        }

        TaskExecutor.submit(new NamedTask("Reporter_reportStartup") {
            @Override
            public void run() {
                StartupGuard.getInstance().isRestarted();

                reportIconStart();

                // Type 0 sends boss_app_normal_start and starts the cache clean-up. Types 1 and 2
                // send the install or update event, then the package report. Any other value adds
                // nothing after the icon-start event.
                switch (AppBackUtils.startType) {
                    case 0:
                        Properties properties = new PropertiesSafeWrapper();

                        properties.put("imei", SharedPrefsHelper.getImei());
                        properties.put("uuid", DeviceIdentity.getUniqueId());

                        BossReporter.trackEventWithProps(Application.getInstance(), "boss_app_normal_start", properties);

                        // Cache clean-up is started only on this branch.
                        CleanUtil.cleanWhenCacheLimitedAsync();
                        break;
                    case 1:
                        BossReporter.trackEvent(Application.getInstance(), "boss_app_install");
                        reportPackage();
                        break;
                    case 2:
                        BossReporter.trackEvent(Application.getInstance(), "boss_app_update");
                        reportPackage();
                        break;
                    default:
                        break;
                }

                StartupGuard.getInstance().isRestarted();
            }
        }, 1);
    }

    private void reportIconStart() {
        BossReporter.trackEvent(Application.getInstance(), "boss_app_start_from_icon");
    }

    /**
     * Skipped when DisplayUtils.isDebug() is true, when the package code path is empty, or when
     * that file is missing. Otherwise it sends the APK's MD5 together with the MAC address and the
     * MID.
     */
    private void reportPackage() {
        if (DisplayUtils.isDebug()) {
            // 在debug模式下，不进行包的上报操作
            return;
        }
        String apkPath = Application.getInstance().getPackageCodePath();
        if (!TextUtils.isEmpty(apkPath)) {
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                Properties properties = new PropertiesSafeWrapper();
                properties.put("md5", StringUtils.getFileMd5(apkFile));
                properties.put("mac", DisplayUtils.getMacAddress());
                properties.put("mid", MidService.getMid(Application.getInstance()));
                BossReporter.trackEventWithProps(Application.getInstance(), "boss_package_report", properties);
            }
        }
    }


}

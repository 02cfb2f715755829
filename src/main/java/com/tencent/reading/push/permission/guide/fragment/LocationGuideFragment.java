/*
 * Provides the location page of the guide dialog. Its open action runs as a background task that
 * reports the tap, opens the system location source settings from the application context, and
 * then finishes the host activity. If the settings screen cannot be started, the failure is logged
 * and a toast asking the user to set location manually is posted to the UI thread.
 */
package com.tencent.reading.push.permission.guide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.push.permission.guide.GuideReporter;
import com.tencent.reading.push.permission.guide.PermissionGuideDialogActivity;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

/**
 * 引导打开定位权限的弹窗页面
 */
public class LocationGuideFragment extends Fragment implements PermissionGuideDialogActivity.GuideItem {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This page inflates the same layout as the notification page.
        rootView = inflater.inflate(R.layout.fragment_permission_guide, container, false);
        return rootView;

    }


    /**
     * 点击打开定位权限弹窗
     */
    private void onLocationButtonClicked() {
        TaskExecutor.execute(new NamedTask("openPermissionGuide") {
            @Override
            public void run() {
                GuideReporter.reportButtonClick("key_location_btn");
                // Settings are started before the host is finished, so finishing does not prevent
                // the settings screen from opening.
                openLocationSettings();
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        }, 2);
    }


    /**
     * 打开定位权限设置界面
     * <p>
     * 开启系统设置页面，引导用户手动开启定位权限
     */
    private void openLocationSettings() {
        try {
            final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK is required because the intent is started from the application context
            // rather than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Application.getInstance().startActivity(intent);
        } catch (Throwable e) {
            //记录打开失败的日志
            LogUploader.error("PermissionGuide", "Open Settings.ACTION_LOCATION_SOURCE_SETTINGS failed.");
            // The toast goes through runOnUIThread because this code runs on the background task
            // started by onLocationButtonClicked.
            showOpenFailToast();
        }
    }

    /**
     * 如果无法打开系统设置，则给与用户手动打开的提示
     */
    private void showOpenFailToast() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                TipsToaster.getInstance().showDefault("定位权限页面打开失败，请您手动设置！");
            }
        });
    }

    @Override
    public void performAction() {
        // The host activity calls this when the open button is tapped while this page is current.
        onLocationButtonClicked();
    }
}

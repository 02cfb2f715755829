/*
 * Static helpers for downloads. There are traffic-warning dialogs built through one private
 * builder and a completed-download check by save path. There is also deletion of a task's file and
 * its side files, and an APK package check that installs when it passes. The buildDownloadArgs
 * overloads fill in defaults.
 */
package com.tencent.reading.module.download.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.utils.FileUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;
import com.tencent.thinker.framework.base.download.filedownload.util.FileDownloadUtil;
import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;

import java.io.File;

/**
 * 下载相关工具方法
 */
public class DownloadHelper {

    /**
     * 创建一个对话框
     * @param context context
     * @param confirmMsg 确认文本
     * @param cancelMsg 取消文本
     * @param confirmCallback 点击确认直接执行的callback。
     * @param cancelCallback 点击取消直接执行的callback，可以为null.
     * @param onCancelListener 对话框被取消时调用此callback，可为null
     */
    private static Dialog createDialog(Context context,
                                       String confirmMsg, String cancelMsg,
                                       DialogInterface.OnClickListener confirmCallback,
                                       DialogInterface.OnClickListener cancelCallback,
                                       DialogInterface.OnCancelListener onCancelListener) {
        // Not cancelable, so back and outside taps do nothing. The cancel listener fires only when
        // code calls cancel, as the negative button in showContinueDownloadDialog does.
        Dialog dialog = new AlertDialog.Builder(context, R.style.Common_Dialog)
                .setTitle("使用流量提醒")
                .setMessage("流量够多的话，就继续下载吧。")
                .setCancelable(false)
                .setPositiveButton(confirmMsg, confirmCallback)
                .setNegativeButton(cancelMsg, cancelCallback)
                .setOnCancelListener(onCancelListener)
                .create();
        // Shown before it is returned, so callers receive a dialog already on screen.
        dialog.show();
        return dialog;
    }

    /**
     * 显示继续下载的对话框。
     * @param context context
     * @param callback 点击确认直接执行的callback，可为null。
     */
    public static void showContinueDownloadDialog(Context context, final rx.functions.Action0 callback) {
        // The returned dialog is dropped; after either button the dialog closes through the
        // framework, so nothing else needs it.
        createDialog(context, "继续下载", "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // 用户选择继续下载。
                if (callback != null) {
                    callback.call();
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This dialog passes no cancel listener, so cancelling simply closes it with no
                // further callback.
                dialog.cancel();
            }
        }, null);
    }

    /**
     * 显示土豪继续下载的提示对话框。
     *
     * @param context
     * @param confirmClickListener    点击继续下载执行的回调
     * @param cancelListener          点击等WiFi下载执行的回调
     * @param onCancelListener        对话框被取消时调用此callback，可为null
     */
    public static Dialog showTrafficWarningDialog(Context context,
                                                 DialogInterface.OnClickListener confirmClickListener,
                                                 DialogInterface.OnClickListener cancelListener,
                                                 DialogInterface.OnCancelListener onCancelListener) {
        // The shown dialog is returned so the caller can dismiss it or check its state.
        return createDialog(context, "土豪继续下载", "等WiFi下载",
                confirmClickListener, cancelListener, onCancelListener);
    }

    /**
     * 检查下载任务是否已下载完毕。
     * @param savePath 文件路径.
     * @return true when downloaded.
     */
    public static boolean isDownloadCompleted(String savePath) {
        // A null or empty path returns false without querying the download state.
        if (TextUtils.isEmpty(savePath)) {
            return false;
        }

        int state = DownloadUtil.getDownloadState("", savePath, "");
        // Only these two state codes count as completed; any other value returns false.
        return state == 771 || state == 773;
    }

    public static void deleteDownloadFiles(TMAssistantDownloadTaskInfo taskInfo) {
        if (taskInfo == null) {
            return;
        }

        // Removes the file and its ".temp" and ".bdcfg" siblings, e.g. "/d/a.apk" also removes
        // "/d/a.apk.temp" and "/d/a.apk.bdcfg".
        if (!TextUtils.isEmpty(taskInfo.mSavePath)) {
            FileUtils.delete(new File(taskInfo.mSavePath), true);
            FileUtils.delete(new File(taskInfo.mSavePath + ".temp"), true);
            FileUtils.delete(new File(taskInfo.mSavePath + ".bdcfg"), true);
        }
    }

    /** 检查下载好的APK包是否符合预期。 first - true: 通过。false: 未通过. second - code: 为何未通过。 */
    public static Pair<Boolean, Integer> checkApkPackage(Context context, String download, String packageName) {
        // Second value: 1 means the file is missing, 2 means the package name is unreadable or
        // does not match, and 3 means the check passed and first holds the install result.
        if(!FileUtils.exists(download)){
            return Pair.create(false, 1);
        }

        String resultPackageName = FileDownloadUtil.getApkPackageName(context, download);
        if (TextUtils.isEmpty(resultPackageName)) {
            LogUploader.info("download-utils", "got empty packageName, localAPKPath = " + download + ", expected: " + packageName);
            return Pair.create(false, 2);
        } else if (!TextUtils.isEmpty(packageName) && !packageName.equals(resultPackageName)) {
            LogUploader.info("download-utils", "packageName not matched. result: " + resultPackageName + ", expected: " + packageName);
            return Pair.create(false, 2);
        }
        // Code 3 is returned whether installApk reports true or false; only first tells the
        // outcome.
        return Pair.create(FileDownloadUtil.installApk(context, download), 3);
    }

    /**
     * 构造下载参数.
     *
     * @param isUserAction 是否时用户触发
     */
    public static Bundle buildDownloadArgs(boolean isUserAction) {
        // Defaults cascade through the overloads: buildDownloadArgs(true) gives isUserAction=true,
        // isDirectDownload=true and isDetailPage=false.
        return buildDownloadArgs(isUserAction, true);
    }

    public static Bundle buildDownloadArgs(boolean isUserAction, boolean isDirectDownload) {
        return buildDownloadArgs(isUserAction, isDirectDownload, false);
    }

    public static Bundle buildDownloadArgs(boolean isUserAction, boolean isDirectDownload, boolean isDetailPage) {
        // All three keys are always written, so a reader of the bundle finds each one present
        // whichever overload was used.
        Bundle opts = new Bundle();
        opts.putBoolean("isUserAction", isUserAction);
        opts.putBoolean("isDirectDownload", isDirectDownload);
        opts.putBoolean("isDetailPage", isDetailPage);
        return opts;
    }
}

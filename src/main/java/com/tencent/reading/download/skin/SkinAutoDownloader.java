/*
 * Compares the skin in use with the server's skin list and, when an entry with the same id has a
 * different sub-version, queues a background download of it through FileDownloadManager.
 * checkSkinUpdate skips all of this while the manager is paused, then checkSkinVersion stores the
 * target in currentSkin, which the background task, the status callback and cancelDownload all
 * read. Before queueing, the task deletes "bg_" files in the skin directory other than the
 * target's save and temp paths, and queues nothing if the existing file already passes the MD5
 * check. The singleton registers itself as the task's listener and, on completion, records the
 * target as the upgrade skin.
 */
package com.tencent.reading.download.skin;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.module.home.main.skin.SkinConfigManager;
import com.tencent.reading.module.home.main.skin.SkinInfo;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.thinker.framework.base.download.filedownload.FileDownloadManager;
import com.tencent.thinker.framework.base.download.filedownload.listener.FileDownloadListener;
import com.tencent.thinker.framework.base.download.filedownload.task.DownloadTask;
import com.tencent.thinker.framework.base.download.filedownload.info.DownloadTaskInfo;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinAutoDownloader implements FileDownloadListener {

    /**
     * Shared across calls: each checkSkinVersion that gets past its early returns overwrites it,
     * with null when no differing skin exists, so the callbacks act on the most recent target.
     */
    private SkinInfo currentSkin;

    private SkinAutoDownloader() {
    }

    private static volatile SkinAutoDownloader instance;

    /**
     * Double-checked locking over the volatile field gives one instance even when first called
     * from several threads at once.
     */
    public static SkinAutoDownloader getInstance() {
        if (instance == null) {
            synchronized (SkinAutoDownloader.class) {
                if (instance == null) {
                    instance = new SkinAutoDownloader();
                }
            }
        }

        return instance;
    }

    /**
     * 检查皮肤是否需要更新
     */
    public void checkSkinUpdate() {
        if (FileDownloadManager.getInstance().paused){
            return;
        }
        checkSkinVersion();
    }

    /**
     * 检查皮肤版本号, 判断是否需要下载新皮肤
     */
    public void checkSkinVersion() {
        // Any exception while reading config or choosing a skin is logged through LogUploader
        // instead of propagating to the caller.
        try {
            SkinInfo currentSkin = SkinConfigManager.getInstance().getCurrentSkinInfo2();
            if (currentSkin == null) {
                return;
            }

            List<SkinInfo> skinList = SkinConfigManager.getInstance().getSkinList();
            if (skinList == null || skinList.size() == 0) {
                return;
            }

            this.currentSkin = findNewerSkin(currentSkin, skinList);
            if (this.currentSkin == null) {
                return;
            }

            startDownload(this.currentSkin);

        } catch (Exception ex) {
            LogUploader.error(
                    "SkinAutoDownloader", "checkSkinVersion error", ex);
        }
    }

    // 比较本地皮肤和服务端返回的皮肤列表:
    // 皮肤id相同、本地subVersion不为空且与服务端的subVersion不同时, 返回新皮肤信息, 否则返回null
    private SkinInfo findNewerSkin(SkinInfo currentSkin, List<SkinInfo> skinList) {
        for (SkinInfo skinInfo : skinList) {
            // The first list entry with the same id and a different sub-version wins: local id 5
            // with "2" against server id 5 with "3" returns the server entry, server "2" is
            // skipped, and an empty local sub-version never matches.
            if (currentSkin.id == skinInfo.id) {
                if (!StringUtils.isEmpty((CharSequence) currentSkin.subVersion)) {
                    if (!currentSkin.subVersion.equals(skinInfo.subVersion)) {
                        return skinInfo;
                    }
                }
            }
        }

        return null;
    }

    // 开始下载
    private void startDownload(final SkinInfo skinInfo) {
        TaskExecutor.execute(new NamedTask("SkinAutoDownloader_createTask") {
            @Override
            public void run() {
                try {
                    // Old files are removed before the validity check, so they are cleared even
                    // when the target file is already valid and no download is queued.
                    deleteOldSkins();

                    String key = skinInfo.getKey();
                    String savePath = DownloadUtil.getSavePath(key);
                    String tempPath = DownloadUtil.getTempPath(key);
                    String fileName = DownloadUtil.getFileName(savePath);

                    boolean enable = true;
                    boolean create = true;

                    File file = DownloadUtil.getDownloadFile(key);
                    String path = file == null ? "" : file.getAbsolutePath();
                    // An existing file that matches the skin's MD5 means nothing needs
                    // downloading.
                    if (DownloadUtil.isFileValid(path, skinInfo.themeDownloadMD5, enable, create)) {
                        return;
                    }

                    if (!DownloadUtil.isTypeEnabled("1")) {
                        return;
                    }

                    DownloadTaskInfo taskInfo = new DownloadTaskInfo(skinInfo.getKey(),
                            skinInfo.themeDownloadUrl, skinInfo.themeDownloadMD5, "1", savePath, tempPath,
                            fileName, enable, create);
                    taskInfo.setHeaders(DownloadUtil.buildHeaders(taskInfo));
                    taskInfo.setExtraParams(DownloadUtil.getExtraParams(key));

                    // 创建下载任务
                    DownloadTask downloadTask = new DownloadTask(taskInfo.getTaskId(), taskInfo, FileDownloadManager.getInstance());

                    // 添加任务
                    FileDownloadManager.getInstance().addTask(taskInfo.getKey(), downloadTask);

                    // The listener is keyed by the same task key as the task, so status changes
                    // for this skin reach onDownloadStatusChanged.
                    FileDownloadManager.getInstance().addListener(taskInfo.getKey(), SkinAutoDownloader.getInstance());
                } catch (Exception e) {

                }
            }
        }, 1);
    }

    private void deleteOldSkins() {
        Map<String, Boolean> map = new HashMap<>();

        // The map is used as a keep-set: only the current target's save and temp paths survive,
        // compared against each file's absolute path.
        String key = currentSkin.getKey();
        String savePath = DownloadUtil.getSavePath(key);

        map.put(savePath, true);
        String tempPath = DownloadUtil.getTempPath(key);
        map.put(tempPath, true);

        List<File> list = new ArrayList<>();
        File dir = new File(AppDirs.skinDir);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Only regular files whose names start with "bg_" are candidates;
                    // subdirectories and other files are left alone.
                    if (file != null && file.isFile() && file.getName().startsWith("bg_")) {
                        list.add(file);
                    }
                }
            }
        }

        for (int i = 0; i < list.size(); i++) {
            File file = list.get(i);
            if (!map.containsKey(file.getAbsolutePath())) {
                LogUploader.debug("D_Skin", "deleteOldSkin.delete: " + file.getName());
                file.delete();
            }
        }
    }

    @Override
    public void onDownloadStatusChanged(final String key, int newStatus, int oldStatus, String errorMessage) {
        // 772: 下载完成
        if (newStatus == 772) {
            //更新配置
            SkinConfigManager.getInstance().setUpgradeSkin(currentSkin);

            String skinName = "";
            String skinVersion = "";
            // The null check guards only the log text; the skin name and version default to empty.
            if (currentSkin != null) {
                skinName = currentSkin.title;
                skinVersion = currentSkin.subVersion;
            }
            LogUploader.debug("SkinAutoDownloader", "auto download new skin file success!!!" + " skinName: " + skinName + ", skinVersion: " + skinVersion);
        }
    }

    /**
     * Cancels by the current target's key; if no differing skin has been found, it does nothing.
     */
    public void cancelDownload() {
        if (currentSkin != null) {
            FileDownloadManager.getInstance().cancelTask(currentSkin.getKey());
        }
    }

}

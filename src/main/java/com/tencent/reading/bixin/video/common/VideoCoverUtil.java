/*
 * Turns a locally downloaded video into a cover image: it finds the cached video file, grabs the
 * frame at time zero and saves it as a JPEG named after the vid under the external cache folder
 * video_first_frame. loadCover first checks the in-memory path map, then on an IO thread looks for
 * an already saved frame before extracting a new one. It waits for the JPEG's size to settle,
 * records the path and posts a VideoCoverEvent from the main thread. coverPaths is guarded by
 * synchronizing on the map itself, and the read/write lock's write side wraps both saving frames
 * and deleting the folder, so clearExpiredCovers does not delete files while a frame is being
 * written.
 */
package com.tencent.reading.bixin.video.common;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.reading.bixin.video.event.VideoCoverEvent;
import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.lua.KBConfigData;
import com.tencent.reading.lua.LuaController;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.BitmapUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.thinker.framework.base.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoCoverUtil {

    /**
     * Created lazily by getInstance, which also creates the map and lock, so neither is null once
     * an instance is returned.
     */
    private static VideoCoverUtil instance;
    /**
     * Maps a vid to the absolute path of its saved first-frame JPEG; every access synchronizes on
     * this map.
     */
    private HashMap<String, String> coverPaths;
    private String lastVid = null;
    /**
     * Only its write lock is taken, around saving a frame and deleting the cover folder.
     */
    private ReentrantReadWriteLock lock;

    private VideoCoverUtil() {
    }

    public static VideoCoverUtil getInstance() {
        if (null == instance) {
            instance = new VideoCoverUtil();
            instance.coverPaths = new HashMap<>();
            instance.lock = new ReentrantReadWriteLock();
        }
        return instance;
    }

    /**
     * 是否需要获取当前播放视频封面
     **/
    public boolean isCoverNeeded(String vid, String vurl) {
        // True only for a valid video URL and a non-null vid that differs from lastVid and has no
        // entry in the map yet.
        synchronized (coverPaths) {
            return RealTimeVideoData.isValid(vurl) && vid != null && !TextUtils.equals(vid, lastVid) && !coverPaths.containsKey(vid) && coverPaths.get(vid) == null;
        }
    }

    /**
     * 清除视频封面
     */
    public void clearExpiredCovers() {
        // Deletes the whole cover folder in a background task, then empties the path map so no
        // stale path outlives its file.
        TaskExecutor.execute(new NamedTask("ClearExpiredCoverWhenRefresh") {
            @Override
            public void run() {
                File externalCacheDir = Application.getInstance().getExternalCacheDir();
                if (null != externalCacheDir && externalCacheDir.exists()) {
                    File coverFolder = new File(externalCacheDir.getAbsoluteFile() + File.separator + "video_first_frame");
                    // The folder is deleted only if it exists and is writable, but the map below
                    // is cleared in every case.
                    if (coverFolder.exists() && coverFolder.canWrite()) {
                        lock.writeLock().lock();
                        FileUtils.deleteFile(coverFolder.getAbsolutePath());
                        lock.writeLock().unlock();
                    }
                }
                synchronized (coverPaths) {
                    coverPaths.clear();
                }
            }
        }, 1);
    }

    /**
     * Returns null when the vid is null or no path has been recorded; it never triggers
     * extraction.
     */
    public String getCachedCover(String vid) {
        if (vid != null && coverPaths != null) {
            synchronized (coverPaths) {
                return coverPaths.get(vid);
            }
        }
        return null;
    }

    public void loadCoverByJson(final String vid, String definition, String json) {
        String serviceType = null;
        if (null != json) {
            try {
                // If the JSON is malformed or lacks serviceType, serviceType stays null and
                // findVideoFile falls back to the player's default service type.
                JSONObject jObj = new JSONObject(json);
                serviceType = jObj.optString("serviceType", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loadCover(vid, serviceType, definition, true);
    }

    /**
     * Does nothing unless vid is non-null and the remote config flag retrieveFrameFromVideo is
     * non-zero. With shouldPost false the frame is still extracted and saved to disk, but it is
     * neither recorded in the map nor posted.
     */
    public void loadCover(final String vid, final String serviceType, final String definition, final boolean shouldPost) {
        if (null == vid) return;

        KBConfigData data = LuaController.getInstance().getConfigData();
        if (data != null && data.data != null && data.data.retrieveFrameFromVideo != 0) {
            String coverPath = null;
            synchronized (coverPaths) {
                if (this.coverPaths.containsKey(vid)) {
                    coverPath = this.coverPaths.get(vid);
                }
            }
            {
                // A map hit posts the event right away on the calling thread and skips all disk
                // work.
                if (null != coverPath) {
                    EventBus.getInstance().post(new VideoCoverEvent(vid, coverPath));
                    return;
                }
            }
            // The work runs on Schedulers.io() and the result is delivered on the Android main
            // thread, so the event is posted from the UI thread.
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    File externalCacheDir = Application.getInstance().getExternalCacheDir();
                    // A JPEG already saved for this vid is reused without opening the video again.
                    String framePath = findCachedFrame(vid, externalCacheDir);
                    if (null == framePath) {
                        framePath = extractFirstFrame(vid, serviceType, definition, externalCacheDir);
                    }

                    if (null != framePath && shouldPost) {
                        // Returns true only when the file size has not settled within about 256
                        // ms; in that case the path is neither cached nor emitted.
                        boolean timeout = waitForFileWrite(framePath); // 检查bitmap写磁盘是否超时
                        if (timeout) {
                            LogUploader.error("VideoCoverUtil", "写bitmap超时");
                        } else {
                            // The path is recorded before onNext, so a later loadCover for the
                            // same vid takes the fast path.
                            synchronized (coverPaths) {
                                coverPaths.put(vid, framePath);
                            }
                            subscriber.onNext(framePath);
                        }
                    }

                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            if (isUnsubscribed()) {
                                unsubscribe();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e != null) {
                                LogUploader.error("VideoCoverUtil", e.getLocalizedMessage());
                            }
                            if (isUnsubscribed()) {
                                unsubscribe();
                            }
                        }

                        @Override
                        public void onNext(String s) {
                            postCoverEvent(s);
                        }

                        // Posts the event from the main thread, since onNext is observed there.
                        public void postCoverEvent(String coverPath) {
                            EventBus.getInstance().post(new VideoCoverEvent(vid, coverPath));
                        }
                    });
        }
    }

    private String findCachedFrame(final String vid, File externalCacheDir) {
        if (null != externalCacheDir) {
            // The saved frame is named exactly by the vid with no extension, e.g.
            // video_first_frame/abc123.
            File targetFile = new File(externalCacheDir.getAbsolutePath() + File.separator + "video_first_frame" + File.separator + vid);
            if (targetFile.exists()) { // 如果已经缓存过就不再抽取
                return targetFile.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 检查目标文件是否存在
     */
    private boolean fileExists(String path) {
        // Null or empty paths count as missing.
        if (TextUtils.isEmpty(path)) return false;

        File file = new File(path);
        if (file.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Returns the saved JPEG path, or null when no video file is found, the frame is null or
     * black, or extraction throws.
     */
    private String extractFirstFrame(final String vid, final String serviceType, final String definition, File externalCacheDir) {
        String framePath = null;
        String videoPath = findVideoFile(vid, serviceType, definition);
        File file;
        // Both branches end the same way: file is non-null only when videoPath points to an
        // existing file.
        if (!fileExists(videoPath)) {
            if (fileExists(videoPath)) {
                file = new File(videoPath);
            } else {
                file = null;
            }
        } else {
            file = new File(videoPath);
        }

        if (null != file) {
            FileInputStream fis = null;
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                fis = new FileInputStream(file);
                // Only the first 1,000,000 bytes of the file are given to the retriever, so a
                // partly downloaded file can still yield its opening frame.
                retriever.setDataSource(fis.getFD(), 0, 1000000);
                // The time is in microseconds, so 0L asks for the frame at the very start.
                Bitmap bitmap = retriever.getFrameAtTime(0L);

                // A null frame shows a debug toast, which has to run on the UI thread because this
                // code is on an IO thread.
                if (null == bitmap) {
                    if (SharedPrefsHelper.shouldShowDebugTips()) {
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToaster.getInstance().showPlainDefault("抽取视频第一帧失败 bitmap = null");
                            }
                        });
                    }
                    LogUploader.error("VideoCoverUtil", "抽取视频第一帧失败 bitmap = null");
                } else if (BitmapUtils.isBlackFrame(bitmap)) {
                    LogUploader.error("VideoCoverUtil", "抽取到黑帧");
                    if (DisplayUtils.isDebug()) {
                        FileUtils.saveBitmap(externalCacheDir.getAbsolutePath() + File.separator + "video_first_frame" + File.separator + "black" + System.currentTimeMillis(), bitmap, Bitmap.CompressFormat.JPEG, 40);
                    }
                } else {
                    // The folder is created on demand and the JPEG is written at quality 40 under
                    // the write lock, so a concurrent clear cannot delete the folder mid-write.
                    if (bitmap != null && null != externalCacheDir) {
                        framePath = externalCacheDir.getAbsolutePath() + File.separator + "video_first_frame" + File.separator;
                        File coverFolder = new File(framePath);
                        if (!coverFolder.exists()) { // 如果video_first_frame文件夹不存在的话就创建一个
                            coverFolder.mkdirs();
                        }
                        final String name = vid;
                        framePath += name;
                        lock.writeLock().lock();
                        FileUtils.saveBitmap(framePath, bitmap, Bitmap.CompressFormat.JPEG, 40);
                        lock.writeLock().unlock();
                    }
                }
            } catch (Exception e) {
                // Any failure, including a corrupt file, discards the path so callers never get a
                // half-made cover.
                framePath = null;
                LogUploader.error("VideoCoverUtil", "抽取视频第一帧时出错, Vid = " + vid + ", this video file may be corrupted, err msg: " + e.getMessage());
            } finally {
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LogUploader.error("VideoCoverUtil", e.getLocalizedMessage());
                    }
                }
                if (null != retriever) {
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        LogUploader.error("VideoCoverUtil", e.getLocalizedMessage());
                    }
                }
            }
        }

        return framePath;
    }

    /**
     * 等待目标文件写入稳定，超时则返回true
     */
    private boolean waitForFileWrite(String filePath) {
        File targetFile = new File(filePath);
        // File.length() returns 0 for a missing file, so reading it before the exists check is
        // harmless; a missing file returns false, not timeout.
        long lastLen = targetFile.length();
        long startTime = System.currentTimeMillis();
        long duration = 0L;
        if (targetFile.exists()) {
            int noChange = 0;
            // The sleep doubles each round: 8, 16, 32, 64, 128 ms, so checks fall at about 8, 24,
            // 56, 120 and 248 ms, and the next check, at about 504 ms, passes the 256 ms limit.
            int interval = 8 * 1;
            boolean timeout = false;
            do {
                try {
                    Thread.sleep(interval);
                    interval *= 2;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                long currentLen = targetFile.length();
                duration = System.currentTimeMillis() - startTime;
                // The elapsed-time check comes before the size comparison, so an over-limit round
                // reports a timeout even if the size was stable.
                if (duration > 256L) {
                    timeout = true;
                    break;
                }
                if (lastLen != currentLen) {
                    lastLen = currentLen;
                } else {
                    // noChange is never reset, so two unchanged checks in total end the wait, e.g.
                    // stable sizes at 8 ms and 24 ms return false after about 24 ms.
                    ++noChange;
                }
            } while (noChange < 2);

            return timeout;
        }

        return false;
    }

    /**
     * Looks under the external cache folder tencent_sdk_download, first in the exact download
     * folder, then by vid substring.
     */
    private String findVideoFile(String vid, String serviceType, String definition) {
        String videoPath = null;
        File externalCacheDir = Application.getInstance().getExternalCacheDir();
        if (externalCacheDir != null) {
            // Returns null when the vid is null or the download root does not exist.
            String root = externalCacheDir.getAbsolutePath() + File.separator + "tencent_sdk_download" + File.separator;
            File file = new File(root);
            if (vid == null || !file.exists()) {
                LogUploader.info("VideoCoverUtil", "无法获取到视频地址");
                return null;
            }

            if (serviceType == null) {
                serviceType = String.valueOf(MediaPlayerConfig.PlayerConfig.cache_default_service_type);
            }

            if (definition != null) {
                // E.g. serviceType 2, vid abc and definition hd give the folder st2_abc.hd.
                String child = "st" + serviceType + "_" + vid + "." + definition;
                File childDir = new File(root + child + File.separator);
                if (childDir.exists() && childDir.isDirectory()) {
                    // Only names matching isVideoFileName count; the first listed match is used,
                    // and listFiles gives no set order.
                    File[] files = childDir.listFiles((pathname) -> {
                        if (pathname != null && isVideoFileName(pathname.getName())) {
                            return true;
                        }
                        return false;
                    });
                    if (files != null && files.length > 0) {
                        videoPath = files[0].getAbsolutePath();
                    }
                }
            }

            // Also reached when definition is null, since the exact folder is only tried with a
            // definition.
            if (videoPath == null) {
                LogUploader.error("VideoCoverUtil", "无法根据serviceType和definition获取到封面: vid = " + vid + ", definition = " + definition);
                // 通过vid筛选
                videoPath = findFileByVid(vid, file);
            }
        }
        return videoPath;
    }

    /**
     * Takes the first entry of the download root whose name contains the vid as a substring; a
     * folder yields its first video file, a plain file is returned as is.
     */
    private String findFileByVid(String vid, File file) {
        if (vid == null || file == null) return null;

        String videoPath = null;
        String root = file.getPath();
        String[] split = file.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // The match is by substring, so vid abc also matches an entry named st2_abcd.hd.
                return filename != null && filename.contains(vid);
            }
        });
        if (split != null && split.length != 0) {
            String s = split[0];
            if (s != null) {
                File child = new File(root + File.separator + s);
                if (child.exists()) {
                    if (child.isDirectory()) {
                        // No match inside the chosen folder leaves videoPath null; other matching
                        // entries are not tried.
                        File[] files = child.listFiles((dir, name) -> isVideoFileName(name));
                        if (files != null && files.length > 0) {
                            videoPath = files[0].getAbsolutePath();
                        }
                    } else {
                        // 根据vid找到的不是文件夹，直接返回其路径
                        videoPath = child.getAbsolutePath();
                    }
                }
            }
        }
        return videoPath;
    }

    private boolean isVideoFileName(String filename) {
        if (filename != null) {
            // Requires st, a word, an underscore, a word, a dot, a word ending in a digit, then
            // .mp4 with an optional suffix, e.g. st2_abc.x1.mp4 or st2_abc.x1.mp4.tmp.
            if (filename.matches("st\\w+_\\w+\\.\\w+\\d+\\.{1}mp4\\.?\\w*")) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Fetches and loads the player's native core library at runtime. downloadAndInstall looks up the
 * "libTPCore" resource in the config held by LuaController and queues a download. If the config
 * lacks that resource, the manager registers as a one-shot callback and retries in onData. When a
 * download finishes, the callback installs the module loader if the player SDK is not yet
 * initialized, loads the native libraries and sets soLoaded, which stops later attempts. The
 * module loader resolves library names either to the downloaded file or to SafeLibraryLoader.
 */
package com.tencent.reading.video;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.reading.lua.KBConfigData;
import com.tencent.reading.lua.LuaController;
import com.tencent.reading.lua.LuaDownloader;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.preload.ObserverList;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.SafeLibraryLoader;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.ResultCallback;
import com.tencent.thinker.framework.core.video.player.PlayerSdkInitializer;
import com.tencent.thumbplayer.api.ITPModuleLoader;
import com.tencent.thumbplayer.api.TPPlayerMgr;
import com.tencent.thumbplayer.core.common.TPNativeLibraryLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoSoManager implements ObserverList.Callback<KBConfigData> {

    /**
     * Flips from false to true once, after a successful load; it gates downloadAndInstall, the
     * download callback and the TPCore-master branch of the module loader.
     */
    private AtomicBoolean soLoaded = new AtomicBoolean(false);

    /**
     * Resolved from Application.getInstance() when the class initializes, so the application must
     * exist before getInstance is first called.
     */
    private static final String videoSoDir = Application.getInstance().getFilesDir().getAbsolutePath() + File.separator + "video_so_res";
    /**
     * Same path that SoDownloadTask produces for resource id "libTPCore" (videoSoDir + "/" +
     * "libTPCore" + ".so"), so the module loader finds exactly the downloaded file.
     */
    private static final String libTPCoreFile = videoSoDir + File.separator + "libTPCore.so";

    private ITPModuleLoader moduleLoader;

    private static final class SingletonHolder {
        /**
         * Created once, by class initialization on the first getInstance call.
         */
        private static final VideoSoManager INSTANCE = new VideoSoManager();
    }

    public static VideoSoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void onData(KBConfigData data) {
        // Deregisters first so the config callback acts only once; if the resource is still
        // absent, downloadSo only logs and no further retry is scheduled here.
        LuaController.getInstance().removeCallback(this);

        KBConfigData.Data.ResInfo resInfo = findResInfo("libTPCore");
        downloadSo(resInfo);
    }

    @Override
    public void onError(String errMsg) {
        // Also deregisters, so a failed config load ends the wait without retrying.
        LuaController.getInstance().removeCallback(this);

        LogUploader.debug("VideoSoManager", "load config data error:" + errMsg);
    }

    public void clearLibFile(){
        FileUtils.deleteFile(libTPCoreFile);
    }


    /**
     * 清理后缀为_del的so文件
     */
    public void cleanDeletedSoFiles(){
        try {
            File root = new File(videoSoDir);
            if (root.exists()){
                File[] files = root.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        // Only names ending in "_del" are removed and null entries are skipped;
                        // any exception during listing or deletion is ignored.
                        if (f != null && f.getName().endsWith("_del")) {
                            FileUtils.delete(f, true);
                        }
                    }
                }
            }
        }catch (Exception ignore){
        }
    }

    public void downloadAndInstall(){
        if (!soLoaded.get()) {
            LogUploader.debug("VideoSoManager", "downLoadAndInstall");

            KBConfigData.Data.ResInfo resInfo = findResInfo("libTPCore");
            if (resInfo != null) {
                downloadSo(resInfo);
            } else {
                // 配置中还没有资源信息，等待配置数据回调
                LuaController.getInstance().addCallback(this);
                LogUploader.debug("VideoSoManager", "resInfo is null in first download");
            }
        }else {
            LogUploader.debug("VideoSoManager", "already install");
        }
    }

    private void downloadSo(final KBConfigData.Data.ResInfo resInfo){
        if (resInfo != null) {
            // The task is given the resource's url and md5, targets videoSoDir/<id>.so, and its
            // callback casts the result to File.
            SoDownloadTask task = new SoDownloadTask(resInfo.downloadUrl, resInfo.md5, new ResultCallback() {
                @Override
                public void onCallback(Object result) {
                    loadSo((File) result);
                }

                public void loadSo(File result) {
                    // Returns early if an earlier callback already loaded the library.
                    if (soLoaded.get()){
                        LogUploader.debug("VideoSoManager", "already load so success:__id:" + resInfo.id);
                        return;
                    }
                    File soFile = result;
                    if (soFile != null && soFile.exists()) {
                        try {
                            // The module loader is handed to TPPlayerMgr only while
                            // PlayerSdkInitializer has not finished initialization.
                            if (!PlayerSdkInitializer.initialized.get()) {
                                LogUploader.debug("VideoSoManager", "setLibLoader");
                                TPPlayerMgr.setLibLoader(getModuleLoader());
                            }
                            TPNativeLibraryLoader.loadLibIfNeeded(Application.getInstance());
                            LogUploader.debug("VideoSoManager", "load so success:__id:" + resInfo.id + "___filesize:" + soFile.length());

                            // Reached only when loadLibIfNeeded returns without throwing; the
                            // compare-and-set leaves the flag true if another thread set it first.
                            soLoaded.compareAndSet(false, true);

                        }catch (UnsatisfiedLinkError e){
                            // A link failure deletes the downloaded file, while any other
                            // Throwable caught below is only logged and leaves the file in place.
                            SafeLibraryLoader.log(Log.ERROR, Log.getStackTraceString(e));
                            LogUploader.debug("VideoSoManager", "load so exception:" + Log.getStackTraceString(e)+"\nfilesize:" + soFile.length());

                            // 加载失败，删除该so文件
                            try {
                                boolean isDelete = soFile.delete();
                                LogUploader.debug("VideoSoManager", "load so exception and delete:" + isDelete );
                            } catch (Throwable ex) {
                                LogUploader.debug("VideoSoManager", "load so exception and delete exception:" + Log.getStackTraceString(ex));
                            }
                            e.printStackTrace();
                        }catch (Throwable t){
                            SafeLibraryLoader.log(Log.ERROR, Log.getStackTraceString(t));
                            LogUploader.debug("VideoSoManager", "load so exception:" + Log.getStackTraceString(t)+"\nfilesize:" + soFile.length());
                        }
                    } else {
                        LogUploader.debug("VideoSoManager", "file is null or not exist");
                    }
                }
            }, resInfo.id);

            LogUploader.debug("VideoSoManager", "begin download:__id:" + resInfo.id + "__md5:" + resInfo.md5 + "__url:" + resInfo.downloadUrl);
            LuaDownloader.getInstance().addTask(task);
        }else {
            LogUploader.debug("VideoSoManager", "resInfo is null after callback");
        }
    }

    private KBConfigData.Data.ResInfo findResInfo(String resName) {
        KBConfigData data = LuaController.getInstance().getConfigData();
        if (data != null){
            List<KBConfigData.Data.ResInfo> resInfoList = data.getResInfo();
            if (resInfoList != null){
                for (KBConfigData.Data.ResInfo resInfo : resInfoList){
                    // Returns the first entry that is non-null, passes isValid and has exactly the
                    // given id; a missing config, a null list or no match yields null.
                    if (resInfo != null && resInfo.isValid() && resInfo.id.equals(resName)){
                        return resInfo;
                    }
                }
            }
        }
        return null;
    }

    public ITPModuleLoader getModuleLoader(){
        if (moduleLoader == null){
            // Built lazily on the first call and reused, so TPPlayerMgr and VideoBridge receive
            // the same instance.
            moduleLoader = new ITPModuleLoader() {
                @Override
                public void loadLibrary(String libName, String version) throws Throwable {
                    LogUploader.debug("VideoSoManager", "getModuleLoader, libName:" + libName);

                    // An empty or null name throws IllegalArgumentException before any lookup.
                    if (TextUtils.isEmpty(libName)) {
                        throw new IllegalArgumentException("libName is empty");
                    }

                    // TPCore-master maps to the downloaded libTPCore.so. If soLoaded is already
                    // true the load is skipped; otherwise a missing file throws
                    // FileNotFoundException carrying the path.
                    if (TextUtils.equals("TPCore-master", libName)) {
                        if (!soLoaded.get()) {
                            if (!new File(libTPCoreFile).exists()){
                                LogUploader.debug("VideoSoManager", "getModuleLoader,file is null or not exist");
                                throw new FileNotFoundException(libTPCoreFile);
                            }
                            System.load(libTPCoreFile);
                        } else {
                            LogUploader.debug("VideoSoManager", "already load so success:__id:libTPCore");
                        }
                    }else if(TextUtils.equals(libName, "ckeygeneratorV2") || TextUtils.equals(libName, "ckguard")){
                        // These two names go through SafeLibraryLoader; its boolean result is only
                        // logged, so a false return does not reach the caller as an exception.
                        boolean isSuccess = SafeLibraryLoader.loadLibrary(Application.getInstance(), libName);
                        LogUploader.debug("VideoSoManager", "getModuleLoader, SafelyLibraryLoader,success:" + isSuccess + "_libName:"+ libName);
                    }else{
                        // Any other name is reported as not found.
                        throw new FileNotFoundException(libName);
                    }
                }
            };
        }
        return moduleLoader;
    }

    /**
     * Download task whose final and temporary files are named from the resource id: id "libTPCore"
     * gives videoSoDir/libTPCore.so and videoSoDir/libTPCore.tmp.
     */
    public static class SoDownloadTask extends LuaDownloader.DownloadTask {

        private String resId;

        public SoDownloadTask(String url, String md5, ResultCallback<File> resultCallback, String resId) {
            super(url, md5, resultCallback);
            this.resId = resId;
        }

        @Override
        protected String getFilePath() {
            return videoSoDir + File.separator + resId + ".so" ;
        }

        @Override
        protected String getFileTempPath() {
            return videoSoDir + File.separator + resId + ".tmp" ;
        }

        @Override
        protected boolean copyFromDefault() {
            return true;
        }
    }

}

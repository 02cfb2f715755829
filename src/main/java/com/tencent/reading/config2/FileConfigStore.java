/*
 * Persists one Config object in a file named by the constructor argument, using FileUtils object
 * serialization. The file sits under either the regular "rc" directory or the debug "rcd"
 * directory from ConfigFiles. DebugHelperService picks the directory, with a different check for
 * reading (hasWriteDebugRemoteConfig) than for writing (needWriteDebugRemoteConfig), so a write
 * may land in one directory while reads still come from the other. Failures are never thrown to
 * the caller: they print a stack trace and show a debug-only toast.
 */
package com.tencent.reading.config2;

import com.tencent.reading.config2.source.ConfigSource;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;

import java.io.File;

public class FileConfigStore implements ConfigSource<Config,Config> {

    private String fileName;
    private File configDir;
    private File debugConfigDir;

    public FileConfigStore(String name){
        this.fileName = name;
        this.configDir = ConfigFiles.getInstance().getConfigFile();
        this.debugConfigDir = ConfigFiles.getInstance().getDebugConfigFile();
    }

    /**
     * Any exception from reading, including a ClassCastException when the file holds a non-Config
     * object, leaves config null. In that case both the exception branch and the null check toast,
     * so a failed read shows two toasts in debug builds.
     */
    @Override public Config load() {
        System.currentTimeMillis();
        Config config = null;
        try {
            config = (Config) FileUtils.readObject(getReadFile());
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(getClass().getSimpleName()+" readConfig exception "+ fileName);
        }
        if (config == null){
            ToastHelper.showToast(getClass().getSimpleName()+" readConfig config is null "+ fileName);
        }
        DisplayUtils.isDebug();
        return config;
    }

    @Override public void save(Config config) {
        // A null config fails loudly only in debug builds; in release builds the call returns
        // without writing anything.
        if (config == null) {
            if (DisplayUtils.isDebug()){
                throw new NullPointerException("data can not be null");
            }
            return;
        }
        try {
            boolean saveState = FileUtils.writeObject(getWriteFile(),config);
            // A false result from writeObject and a thrown exception are both reported only by
            // toast, so callers cannot tell that the save failed.
            if (!saveState){
                ToastHelper.showToast(getClass().getSimpleName()+" writeConfig failure "+ fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(getClass().getSimpleName()+" writeConfig exception ");
        }

    }

    /**
     * Checks the read-side file, so the result reflects where load will look, not where save last
     * wrote.
     */
    public boolean configExists(){
        File file = getReadFile();
        if (file != null){
            return file.exists();
        }
        return false;
    }

    private File getWriteFile(){
        if (DebugHelperService.getInstance().needWriteDebugRemoteConfig()) {
            return new File(debugConfigDir,fileName);
        }else {
            return new File(configDir,fileName);
        }
    }

    private File getReadFile(){
        if (DebugHelperService.getInstance().hasWriteDebugRemoteConfig()) {
            return new File(debugConfigDir,fileName);
        }else {
            return new File(configDir,fileName);
        }
    }
}

package com.tencent.rapidview.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.system.Application;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of downloaded rapid template files. Primary files are in use; secondary files were
 * deleted and are still told to the server so it stops sending them. The registry is kept in
 * shared preferences as JSON.
 */
public class RapidFileManager {

    private static final String PREFS = "rapid_file_manager";
    private static final String KEY_PRIMARY = "primary";
    private static final String KEY_SECONDARY = "secondary";

    public static class FileInfo {
        public String name;
        public String md5;
        public int version;
        public String path;
    }

    private static class Holder {
        private static final RapidFileManager INSTANCE = new RapidFileManager();
    }

    public static RapidFileManager getInstance() {
        return Holder.INSTANCE;
    }

    private final Map<String, FileInfo> primary = new ConcurrentHashMap<>();
    private final Map<String, FileInfo> secondary = new ConcurrentHashMap<>();

    private RapidFileManager() {
        load(KEY_PRIMARY, primary);
        load(KEY_SECONDARY, secondary);
    }

    private SharedPreferences prefs() {
        return Application.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void load(String key, Map<String, FileInfo> target) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return;
        }
        try {
            List<FileInfo> list = JSON.parseArray(json, FileInfo.class);
            for (FileInfo info : list) {
                if (info.name != null) {
                    target.put(info.name, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void save() {
        prefs().edit()
                .putString(KEY_PRIMARY, JSON.toJSONString(primary.values()))
                .putString(KEY_SECONDARY, JSON.toJSONString(secondary.values()))
                .apply();
    }

    public void loadPrimaryFiles(List<FileInfo> out) {
        out.addAll(primary.values());
    }

    public void loadSecondaryFiles(List<FileInfo> out) {
        out.addAll(secondary.values());
    }

    /** The file in use under that name, or null when there is none or it is gone from disk. */
    public FileInfo getFile(String name) {
        FileInfo info = name == null ? null : primary.get(name);
        if (info == null || info.path == null || !new File(info.path).isFile()) {
            return null;
        }
        return info;
    }

    /** A file was downloaded: it is in use from now on. */
    public void putFile(FileInfo info) {
        primary.put(info.name, info);
        secondary.remove(info.name);
        save();
    }

    /** The file is deleted from disk and kept as secondary. */
    public void removeFile(String name) {
        FileInfo info = primary.remove(name);
        if (info == null) {
            return;
        }
        if (info.path != null) {
            new File(info.path).delete();
        }
        secondary.put(name, info);
        save();
    }
}

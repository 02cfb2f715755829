/*
 * Persists channel data as serialized strings in two backends: the full channel list goes to
 * SpUtils preferences under the application context, while the selected, old-selected and
 * report-change lists go to PersistentStore. Each public write serializes its argument with
 * FileUtils and hands the string to a private save helper bound to a fixed key. Each read loads
 * that string, which is empty when the key is absent, deserializes it and returns null on any
 * exception. All-channel and selected-channel failures are logged and also sent through
 * ChannelReporter.reportChannelError, while the old-selected and report-change paths only log.
 * Boolean and int flags sit in preferences alongside, and needLocate combines two of them.
 */
package com.tencent.reading.rss.channels.support;

import com.tencent.reading.request.RemoteConfigLoader;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelList;
import com.tencent.reading.rss.channels.channel.ChannelSettings;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.SpUtils;
import com.tencent.reading.persistent.PersistentStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取和保存频道的持久化数据的工具类
 */
public class ChannelDataStore {

    /**
     * Maps a channel id to its server id. Local ids, ids ChannelSettings does not contain, and ids
     * whose lookup yields a null Channel all come back unchanged. Only a known, non-local channel
     * has its id replaced by getServerId().
     */
    public static final String toServerChannelId(String sourceId) {
        String serverId = sourceId;

        if (!ChannelUtils.isLocalChannelId(sourceId)) {
            if (ChannelSettings.getInstance().containsChannel(sourceId)) {
                Channel channel = ChannelSettings.getInstance().getChannel(sourceId);

                if (channel != null) {
                    serverId = channel.getServerId();
                }
            }
        }

        return serverId;
    }

    /***
     * 保存全部频道列表。
     */
    public static final void writeAllChannels(Object src) {
        // Serialization and storage errors stop here, so callers never see an exception. The
        // failure is logged and reported under the type channel_error_write_all with the exception
        // message, which may be null.
        try {
            saveAllChannelsJson(FileUtils.serialize(src));
        } catch (Exception e) {
            final String reason = e.getMessage();
            LogUploader.error("ChannelsDatasManager", "channel_error_write_all-->" + reason);
            ChannelReporter.reportChannelError("channel_error_write_all", reason);
        }
    }

    /**
     * 读取全部频道列表。
     */
    @SuppressWarnings("unchecked")
    public static final ChannelList readAllChannels() {
        // When the key was never written the loader returns an empty string instead of null. Any
        // exception from deserializing it leads to the null return below.
        String bytes = loadAllChannelsJson();

        try {
            // A stored object of another type fails this cast with ClassCastException, which the
            // catch turns into a reported error and a null result.
            return (ChannelList) FileUtils.deserialize(bytes);
        } catch (Exception e) {
            final String reason = e.getMessage();
            LogUploader.error("ChannelsDatasManager", "channel_error_read_all-->" + reason);
            ChannelReporter.reportChannelError("channel_error_read_all", reason);
        }

        // Null stands for a missing, unreadable or wrongly typed stored value alike, so callers
        // must check for it.
        return null;
    }

    /***
     * 保存用户选择的频道列表。
     */
    public static final void writeSelectedChannels(ArrayList<Channel> list, boolean overwrite) {
        // The selected list is stored in PersistentStore, unlike the full list, which goes to
        // preferences.
        try {
            saveSelectedChannelsJson(FileUtils.serialize(list));
        } catch (Exception e) {
            final String reason = e.getMessage();
            LogUploader.error("ChannelsDatasManager", "channel_error_write_sel-->" + reason);
            ChannelReporter.reportChannelError("channel_error_write_sel", reason);
        }
    }

    /**
     * 读取频道列表。
     */
    @SuppressWarnings("unchecked")
    public static final ArrayList<Channel> readSelectedChannels() {
        final String bytes = loadSelectedChannelsJson();

        try {
            // Because of erasure, only the ArrayList type is checked here; elements of another
            // type surface later, where they are used.
            return (ArrayList<Channel>) FileUtils.deserialize(bytes);
        } catch (Exception e) {
            final String reason = e.getMessage();
            LogUploader.error("ChannelsDatasManager", "channel_error_read_sel-->" + reason);
            ChannelReporter.reportChannelError("channel_error_read_sel", reason);
        }

        return null;
    }

    /**
     * Reads the bundled config/channels.json asset fully into memory and parses it with
     * RemoteConfigLoader.parseChannelList. Any exception from opening, reading or parsing yields
     * null. Both streams are closed in finally, and close errors are ignored.
     */
    public static final ChannelList loadChannelsFromAssets() {
        InputStream is = null;
        ByteArrayOutputStream bos = null;

        try {
            is = Application.getInstance().getAssets().open("config/" + "channels.json");
            bos = new ByteArrayOutputStream();

            byte[] buffer = new byte[10240];
            int n;

            // The buffer is non-empty, so read returns at least one byte or -1 at end of stream,
            // and the loop ends only there.
            while ((n = is.read(buffer)) > 0) {
                bos.write(buffer, 0, n);
            }

            bos.flush();

            // ByteArrayOutputStream.toString() decodes the bytes with the platform default
            // charset.
            return RemoteConfigLoader.parseChannelList(bos.toString());
        } catch (Exception e) {
            return null;
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Unlike the all and selected writes, failures here are only logged with the bare exception
     * message and never reported.
     */
    public static final void writeOldSelectedChannels(Object src) {
        try {
            saveSelectedChannelsOldJson(FileUtils.serialize(src));
        } catch (Exception e) {
            LogUploader.error("ChannelsDatasManager", e.getMessage());
        }
    }

    public static final List<Channel> readOldSelectedChannels() {
        final String bytes = loadOldSelectedChannelsJson();

        try {
            // The cast is unchecked, so only a non-List value fails here; element types are not
            // verified.
            return (List<Channel>) FileUtils.deserialize(bytes);
        } catch (Exception e) {
            LogUploader.error("ChannelsDatasManager", e.getMessage());
            return null;
        }
    }

    public static final void writeReportChangeChannels(Object src) {
        try {
            saveReportChangeChannelsJson(FileUtils.serialize(src));
        } catch (Exception e) {
            LogUploader.error("ChannelsDatasManager", e.getMessage());
        }
    }

    public static final List<Channel> readReportChangeChannels() {
        final String bytes = loadReportChangeChannelsJson();

        try {
            return (List<Channel>) FileUtils.deserialize(bytes);
        } catch (Exception e) {
            LogUploader.error("ChannelsDatasManager", e.getMessage());
            return null;
        }
    }

    /***
     * 保存全部频道（全部频道列表）
     */
    private static void saveAllChannelsJson(String json) {
        // This is the only list key kept in preferences; the other list keys live in
        // PersistentStore.
        saveStringToPrefs("sub_channels", json);
    }

    /**
     * 读取全部频道（全部频道列表）
     */
    private static String loadAllChannelsJson() {
        return loadStringFromPrefs("sub_channels", "");
    }

    private static void saveSelectedChannelsJson(String json) {
        saveStringToPersistent("sub_channels_selected", json);
    }

    private static String loadSelectedChannelsJson() {
        return loadStringFromPersistent("sub_channels_selected", "");
    }

    private static void saveSelectedChannelsOldJson(String json) {
        saveStringToPersistent("sub_channels_selected_old", json);
    }

    private static String loadOldSelectedChannelsJson() {
        return loadStringFromPersistent("sub_channels_selected_old", "");
    }

    private static void saveReportChangeChannelsJson(String json) {
        saveStringToPersistent("report_change_channels", json);
    }

    private static String loadReportChangeChannelsJson() {
        return loadStringFromPersistent("report_change_channels", "");
    }

    public static void setHasRecommLoc(boolean hasRecommLoc) {
        saveBoolToPrefs("has_recomm_loc", hasRecommLoc);
    }

    public static boolean hasRecommLoc() {
        return loadBoolFromPrefs("has_recomm_loc", false);
    }

    public static void setHasLocationAfterReqChannels(boolean flag) {
        saveBoolToPrefs("has_location_after_reqchannels", flag);
    }

    public static boolean hasLocationAfterReqChannels() {
        return loadBoolFromPrefs("has_location_after_reqchannels", false);
    }

    public static void setChannelsChanged(boolean changed) {
        saveBoolToPrefs("channels_changed", changed);
    }

    public static void setChannelsReordered(boolean reordered) {
        saveBoolToPrefs("channels_reordered", reordered);
    }

    /**
     * The channel list asked for the user's location and none has been got since the request.
     */
    public static boolean needLocate() {
        // Both flags default to false when absent, so a fresh install returns false. Only after
        // setHasRecommLoc(true) with no later setHasLocationAfterReqChannels(true) does it return
        // true.
        return hasRecommLoc() && !hasLocationAfterReqChannels();
    }

    public static void setHasAllChannels(boolean flag) {
        saveBoolToPrefs("has_all_channels", flag);
    }

    public static int getUserChoiceSex() {
        // Returns 0 when the key has never been written.
        return loadIntFromPrefs("key_user_choice_sex", 0);
    }

    private static void saveStringToPersistent(String key, String value) {
        PersistentStore.putString(key, value);
    }

    private static String loadStringFromPersistent(String key, String defaultValue) {
        // An absent key returns defaultValue from this method directly, without asking the store
        // for it.
        if (PersistentStore.contains(key)) {
            return PersistentStore.getString(key, defaultValue);
        }

        return defaultValue;
    }

    private static void saveStringToPrefs(String key, String value) {
        SpUtils.putString(Application.getInstance(), key, value);
    }

    private static String loadStringFromPrefs(String key, String defaultValue) {
        // Same contains-then-get pattern as the PersistentStore loader, so an absent key returns
        // the supplied default.
        if (SpUtils.contains(Application.getInstance(), key)) {
            return SpUtils.getString(Application.getInstance(), key, defaultValue);
        }

        return defaultValue;
    }

    private static int loadIntFromPrefs(String key, int defaultValue) {
        if (SpUtils.contains(Application.getInstance(), key)) {
            return SpUtils.getInt(Application.getInstance(), key, defaultValue);
        }

        return defaultValue;
    }

    private static void saveBoolToPrefs(String key, boolean value) {
        SpUtils.putBoolean(Application.getInstance(), key, value);
    }

    private static boolean loadBoolFromPrefs(String key, boolean defaultValue) {
        if (SpUtils.contains(Application.getInstance(), key)) {
            return SpUtils.getBoolean(Application.getInstance(), key, defaultValue);
        }

        return defaultValue;
    }
}

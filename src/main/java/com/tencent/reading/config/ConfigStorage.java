/*
 * Stores objects in preferences as serialized strings and reads them back. FileUtils converts
 * objects to strings, which SharedPrefsHelper keeps under fixed or caller-given keys and
 * HouseConfigPrefs keeps under two fixed house keys. When serializing, storing, reading,
 * deserializing or casting throws, the stack trace is printed and a load returns null while a save
 * returns false. The city helpers form two aliased pairs over the same two house keys.
 */
package com.tencent.reading.config;

import com.tencent.reading.house.model.City;
import com.tencent.reading.model.pojo.NewsVersion;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.shareprefrence.HouseConfigPrefs;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.FileUtils;

public class ConfigStorage {
    private static String TAG = "InfoConfigUtil";

    /**
     * A stored value of another type fails the cast, which is caught, so the result is null.
     */
    public static RemoteConfig loadRemoteConfig() {
        try {
            String str = SharedPrefsHelper.getRemoteConfigData();
            RemoteConfig infoConfig = (RemoteConfig) FileUtils.deserializeFromString(str);
            return infoConfig;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean saveNewsVersion(NewsVersion version) {
        // Set on Application before serializing, so the in-memory version updates even when saving
        // then fails.
        Application.getInstance().setVersion(version);
        try {
            String str = FileUtils.serializeToString(version);
            SharedPrefsHelper.setNewsVersionData(str);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static NewsVersion loadNewsVersion() {
        try {
            String str = SharedPrefsHelper.getNewsVersionData();
            NewsVersion version = (NewsVersion) FileUtils.deserializeFromString(str);
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pairs with loadObject under the same key. The caller must cast the loaded result.
     */
    public static boolean saveObject(String key, Object obj) {
        try {
            String str = FileUtils.serializeToString(obj);
            SharedPrefsHelper.putString(key, str);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Object loadObject(String key) {
        try {
            String str = SharedPrefsHelper.getString(key);
            Object obj = FileUtils.deserializeFromString(str);
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Accepts any object, but loadLastChannelCity casts to City, so anything else saved here loads
     * back as null.
     */
    public static boolean saveLastChannelCity(Object city) {
        try {
            HouseConfigPrefs.setConfig("sp_house_last_channel_city", FileUtils.serializeToString(city));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static City loadLastChannelCity() {
        try {
            return (City) FileUtils.deserializeFromString(HouseConfigPrefs.getConfig("sp_house_last_channel_city"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean saveLocationCity(Object city) {
        try {
            HouseConfigPrefs.setConfig("sp_house_location_city", FileUtils.serializeToString(city));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static City loadLocationCity() {
        try {
            return (City) FileUtils.deserializeFromString(HouseConfigPrefs.getConfig("sp_house_location_city"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The city the user is in or chose, kept as the location city.
     */
    public static boolean saveSavedCity(City city) {
        return saveLocationCity(city);
    }

    public static City loadSavedCity() {
        return loadLocationCity();
    }

    /**
     * The city most recently located, kept as the last channel city.
     */
    public static boolean saveRecentCity(City city) {
        return saveLastChannelCity(city);
    }

    public static City loadRecentCity() {
        return loadLastChannelCity();
    }
}

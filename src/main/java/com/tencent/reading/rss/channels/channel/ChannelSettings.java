package com.tencent.reading.rss.channels.channel;

import android.text.TextUtils;

import com.tencent.reading.house.model.City;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地频道的子频道（城市）设置：城市列表、每个本地频道当前选中的城市，以及定位到的城市。
 */
public class ChannelSettings {

    private static final String KEY_SUB_CITIES = "channel_sub_cities";
    private static final String KEY_SUB_CHANNEL = "channel_sub_channel_";
    private static final String KEY_LOCATION_CITY = "channel_location_city";

    private static volatile ChannelSettings sInstance;

    private SubCities subCities;
    private City locationCity;

    private ChannelSettings() {
        load();
    }

    public static ChannelSettings getInstance() {
        if (sInstance == null) {
            synchronized (ChannelSettings.class) {
                if (sInstance == null) {
                    sInstance = new ChannelSettings();
                }
            }
        }
        return sInstance;
    }

    public static void init() {
        getInstance();
    }

    private void load() {
        String json = SpUtils.getString(Application.getInstance(), KEY_SUB_CITIES, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                subCities = (SubCities) FileUtils.deserialize(json);
            } catch (Exception e) {
                LogUploader.error("ChannelSettings", "read sub cities: " + e.getMessage());
            }
        }
        String cityJson = SpUtils.getString(Application.getInstance(), KEY_LOCATION_CITY, "");
        if (!TextUtils.isEmpty(cityJson)) {
            try {
                locationCity = (City) FileUtils.deserialize(cityJson);
            } catch (Exception e) {
                LogUploader.error("ChannelSettings", "read location city: " + e.getMessage());
            }
        }
    }

    public synchronized String getSubCitiesVersion() {
        return subCities != null ? subCities.getVersion() : "";
    }

    public synchronized void setSubCities(SubCities cities) {
        subCities = cities;
        try {
            SpUtils.putString(Application.getInstance(), KEY_SUB_CITIES, FileUtils.serialize(cities));
        } catch (Exception e) {
            LogUploader.error("ChannelSettings", "write sub cities: " + e.getMessage());
        }
    }

    /**
     * 本地频道 channelId 下的城市频道。
     */
    public synchronized List<Channel> getCityList(String channelId) {
        List<Channel> result = new ArrayList<Channel>();
        if (subCities == null) {
            return result;
        }
        for (Channel city : subCities.getCitys()) {
            if (TextUtils.equals(channelId, city.getGroup())) {
                result.add(city);
            }
        }
        return result;
    }

    public synchronized boolean isCityChannel(String serverId) {
        return findCity(serverId) != null;
    }

    /**
     * 本地频道 channelId 当前选中的城市频道，没选过时为 null。
     */
    public synchronized Channel getCurrentCity(String channelId) {
        String subId = SpUtils.getString(Application.getInstance(), KEY_SUB_CHANNEL + channelId, "");
        if (TextUtils.isEmpty(subId)) {
            return null;
        }
        for (Channel city : getCityList(channelId)) {
            if (TextUtils.equals(subId, city.getServerId())) {
                return city;
            }
        }
        return null;
    }

    /**
     * 把与 city 同名的城市频道记为它所属本地频道的当前城市。
     */
    public synchronized void setCurrentCity(City city) {
        if (city == null || subCities == null) {
            return;
        }
        for (Channel channel : subCities.getCitys()) {
            if (TextUtils.equals(city.getCityname(), channel.getChannelName())) {
                saveSubChannel(channel.getGroup(), channel.getServerId());
                return;
            }
        }
    }

    public void saveSubChannel(String channelId, String subChannelId) {
        SpUtils.putString(Application.getInstance(), KEY_SUB_CHANNEL + channelId, subChannelId);
    }

    public synchronized boolean containsChannel(String channelId) {
        return getCurrentCity(channelId) != null;
    }

    /**
     * 本地频道 channelId 当前对应的城市频道。
     */
    public synchronized Channel getChannel(String channelId) {
        return getCurrentCity(channelId);
    }

    public synchronized void setLocationCity(City city) {
        locationCity = city;
        try {
            SpUtils.putString(Application.getInstance(), KEY_LOCATION_CITY, city != null ? FileUtils.serialize(city) : "");
        } catch (Exception e) {
            LogUploader.error("ChannelSettings", "write location city: " + e.getMessage());
        }
    }

    private Channel findCity(String serverId) {
        if (subCities == null || TextUtils.isEmpty(serverId)) {
            return null;
        }
        for (Channel city : subCities.getCitys()) {
            if (serverId.equals(city.getServerId())) {
                return city;
            }
        }
        return null;
    }
}

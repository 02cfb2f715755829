/*
 * Persists sub-channel city data as serialized strings in two separate stores: the SubCities
 * object goes to SpUtils preferences under sub_chl_cities, and a set of city names goes to
 * PersistentStore under sub_chl_cities_key. Each getter returns null when nothing is stored or the
 * stored text cannot be turned back into the expected type. Each saver ignores serialization
 * failures, which leaves the previous value in place.
 */
package com.tencent.reading.rss.channels.support;

import android.text.TextUtils;

import com.tencent.reading.persistent.PersistentStore;
import com.tencent.reading.rss.channels.channel.SubCities;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.SpUtils;

import java.util.Set;

public class SubCitiesStore {
    public static SubCities getSubCities() {
        String serialized = SpUtils.getString(Application.getInstance(), "sub_chl_cities");
        if (!TextUtils.isEmpty(serialized)) {
            try {
                // A stored object of another type throws ClassCastException here, and the catch
                // turns it into null.
                return (SubCities) FileUtils.stringToObject(serialized);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static void saveSubCities(Object obj) {
        try {
            String serialized = FileUtils.objectToString(obj);
            SpUtils.putString(Application.getInstance(), "sub_chl_cities", serialized);
        } catch (Exception ignored) {
        }
    }

    public static Set<String> getSubCityNames() {
        String serialized = PersistentStore.getString("sub_chl_cities_key", (String) null);
        if (!TextUtils.isEmpty(serialized)) {
            try {
                // The cast checks only that the object is a Set; its element types are not
                // checked.
                return (Set) FileUtils.stringToObject(serialized);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static void saveSubCityNames(Object obj) {
        try {
            PersistentStore.putString("sub_chl_cities_key", FileUtils.objectToString(obj));
        } catch (Exception ignored) {
        }
    }
}

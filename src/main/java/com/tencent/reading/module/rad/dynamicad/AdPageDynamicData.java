/*
 * Holds a parsed dynamic-ad response: a return code, an info string and a map from ad position key
 * to its list of ads. isValid checks only that the object and its map are non-null. getAdPosData
 * returns null when that check fails or the key is absent, and getAdPosFirstData narrows this to
 * the first ad, or null for an empty list.
 */
package com.tencent.reading.module.rad.dynamicad;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.CollectionUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPageDynamicData implements Serializable {

    private static final long serialVersionUID = -4528877024045576759L;

    private int ret = Integer.MIN_VALUE;

    private String info = "";

    private Map<String, List<Item>> data = new HashMap<>();

    public static boolean isValid(AdPageDynamicData dynamicData) {
        return dynamicData != null && dynamicData.getData() != null;
    }

    public int getRet() {
        return ret;
    }

    public String getInfo() {
        return info;
    }

    public Map<String, List<Item>> getData() {
        return data;
    }

    public List<Item> getAdPosData(String adPos) {
        if (isValid(this)) {
            return data.get(adPos);
        }
        return null;
    }

    /**
     * 获取某个广告位上的第一条广告
     */
    public Item getAdPosFirstData(String adPos) {
        List<Item> adPosData = getAdPosData(adPos);
        if (!CollectionUtils.isEmpty(adPosData)) {
            return adPosData.get(0);
        }
        return null;
    }
}

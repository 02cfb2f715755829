package com.tencent.reading.house.model;

import java.io.Serializable;

/**
 * The server's list of business areas near the located position.
 */
public class BusiAreaResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public BusiAreaInfo[] poi_list;

    public BusiAreaInfo[] getPoi_list() {
        return poi_list == null ? new BusiAreaInfo[0] : poi_list;
    }

    @Override
    public String toString() {
        return "BusiAreaResult{poi_list=" + (poi_list == null ? 0 : poi_list.length) + "}";
    }
}

package com.tencent.reading.model.pojo.map;

import java.io.Serializable;
import java.util.List;

public class MapPoiRoundSearch implements Serializable {
    private static final long serialVersionUID = 1L;
    public int err_code;
    public int poi_num;
    public List<MapPoiItem> poilist;
    public int total_poi_num;

    public List<MapPoiItem> getPoilist() {
        return this.poilist;
    }

}

package com.tencent.reading.model.pojo.map;

import java.io.Serializable;

public class MapPoiItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String addr;
    public double latitude;
    public double longitude;
    public String name;


}

package com.tencent.reading.model.pojo.map;

import java.io.Serializable;

public class MapPoiItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String addr;
    public String latitude;
    public String longitude;
    public String name;


}

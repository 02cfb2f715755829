package com.tencent.reading.model.pojo.map;

import java.io.Serializable;

public class MapPoiRoundSearch implements Serializable {
    private static final long serialVersionUID = 1L;
}

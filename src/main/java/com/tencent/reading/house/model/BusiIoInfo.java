package com.tencent.reading.house.model;

import java.io.Serializable;

/**
 * A business area kept with the saved city.
 */
public class BusiIoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String distance;
    public String category;

    public BusiIoInfo(String id, String title, String distance, String category) {
        this.id = id;
        this.title = title;
        this.distance = distance;
        this.category = category;
    }
}

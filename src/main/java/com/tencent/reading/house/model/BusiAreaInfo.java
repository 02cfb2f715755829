package com.tencent.reading.house.model;

import java.io.Serializable;

/**
 * A business area near the located position, as the server sends it.
 */
public class BusiAreaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String distance;
    public String category;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDistance() {
        return distance;
    }

    public String getCategory() {
        return category;
    }
}

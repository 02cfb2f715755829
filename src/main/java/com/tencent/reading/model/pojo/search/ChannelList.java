package com.tencent.reading.model.pojo.search;

import java.io.Serializable;

public class ChannelList implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean bottom;
    public boolean head;

    public boolean isBottom() {
        return this.bottom;
    }

    public boolean isHead() {
        return this.head;
    }

}

package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class RelateFootItem extends Item implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean autoLoad;

    public boolean isAutoLoad() {
        return this.autoLoad;
    }

}

package com.tencent.reading.model;

import java.io.Serializable;

public class BaseData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Whether other holds the same data; subclasses compare their own fields.
     */
    public boolean realEquals(BaseData other) {
        return equals(other);
    }
}

package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class ExtraInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String from;
    public int index;
    public boolean isFromGuest;
    public String startFrom;


}

package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class AppStoreConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public int isOpen;
    public String msg;
    public int times;


}

package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class AppFontConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public int videoFontType;


}

package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class TextInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String color;
    public String text;


}

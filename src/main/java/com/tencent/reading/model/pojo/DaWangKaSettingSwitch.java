package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class DaWangKaSettingSwitch implements Serializable {
    private static final long serialVersionUID = 1L;
    public String h5Url;
    public String title;


}

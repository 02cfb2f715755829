package com.tencent.reading.minetab.data;

import java.io.Serializable;

/** One followed media shown in the mine tab's focus block. */
public class MineTabMyFocusData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String chlid;
    public String chlname;
    public String desc;
    public String icon;
    public String vip_type;
}

package com.tencent.reading.boss;

import java.io.Serializable;

public class BossPageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String sourceName;


}

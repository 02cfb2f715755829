package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class JumpTabChannelConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public String dst_channel;
    public String dst_tab;
    public String over_time;


}

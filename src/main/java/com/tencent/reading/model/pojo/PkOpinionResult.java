package com.tencent.reading.model.pojo;

import java.io.Serializable;

public class PkOpinionResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public TopicPkInfo.TopicPkData data;
    public String msg;
    public int ret;


}

package com.tencent.reading.model.pojo.envelope;

import java.io.Serializable;

public class RedEnvelopeCheckInModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public int golds;
    public String msg;
    public int ret;


}

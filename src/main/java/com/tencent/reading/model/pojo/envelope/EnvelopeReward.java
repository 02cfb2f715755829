package com.tencent.reading.model.pojo.envelope;

import java.io.Serializable;

public class EnvelopeReward implements Serializable {
    private static final long serialVersionUID = 1L;
    public int has_treasure;
    public boolean hasReward;


}

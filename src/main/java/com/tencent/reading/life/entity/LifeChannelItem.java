package com.tencent.reading.life.entity;

import java.io.Serializable;

/**
 * A sub channel of the life tab: its id, name and the render type of its list.
 */
public class LifeChannelItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String chlid;
    public String chlname;
    public String rendtype;
}

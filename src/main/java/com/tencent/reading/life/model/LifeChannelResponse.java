package com.tencent.reading.life.model;

import com.tencent.reading.life.entity.LifeChannelItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The server's list of life tab sub channels.
 */
public class LifeChannelResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<LifeChannelItem> channellist;
}

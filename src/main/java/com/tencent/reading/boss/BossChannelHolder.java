package com.tencent.reading.boss;

import java.io.Serializable;

public class BossChannelHolder implements Serializable {
    private static final long serialVersionUID = 1L;
    public String currentChannel;

    public void setCurrentChannel(String currentChannel) {
        this.currentChannel = currentChannel;
    }

}

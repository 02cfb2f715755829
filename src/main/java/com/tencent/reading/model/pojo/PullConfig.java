package com.tencent.reading.model.pojo;

import java.io.Serializable;

/**
 * How the detail page pulls on to the channel list: the share of the screen a pull must cover,
 * the channels it folds, and whether the article goes over the super stick.
 */
public class PullConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean overSuperStick;
    public PullChannelConfig pullChannelConfig;
    public double pullScreenRate;

    public PullChannelConfig getPullChannelConfig() {
        if (this.pullChannelConfig == null) {
            this.pullChannelConfig = new PullChannelConfig();
        }
        return this.pullChannelConfig;
    }

    public double getPullScreenRate() {
        return this.pullScreenRate;
    }

    public boolean isOverSuperStick() {
        return this.overSuperStick;
    }
}

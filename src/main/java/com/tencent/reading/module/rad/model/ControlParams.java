package com.tencent.reading.module.rad.model;

import java.io.Serializable;

/**
 * How an ad download is run on this device: waiting for Wi-Fi, paused by the user, and the
 * server's local strategy (0 lets the local store replace the task).
 */
public class ControlParams implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public boolean isWaitingForWifi;
    public boolean isManualPaused;
    public int localDownStrategy;

    @Override
    public ControlParams clone() {
        try {
            return (ControlParams) super.clone();
        } catch (CloneNotSupportedException e) {
            ControlParams copy = new ControlParams();
            copy.isWaitingForWifi = isWaitingForWifi;
            copy.isManualPaused = isManualPaused;
            copy.localDownStrategy = localDownStrategy;
            return copy;
        }
    }
}

package com.tencent.reading.module.upgrade;

import com.tencent.reading.model.pojo.NewsVersion;

/**
 * The version an upgrade dialog offers and whether the upgrade is forced.
 */
public class UpgradeDialogData {

    private NewsVersion version;
    private boolean forceUpgrade;

    public void setVersion(NewsVersion version) {
        this.version = version;
    }

    public NewsVersion getNewsVersion() {
        return version;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }
}

/*
 * One row of the mine tab. It holds remote cloud fields (id, section, type, slogan, URLs, icons,
 * start and end, version), an item name and type, and optional payloads for the focus list, the
 * fortune, the header cell or a normal entry.
 */
package com.tencent.reading.minetab.data;

import java.io.Serializable;
import java.util.List;

public class MineTabItem implements Serializable {
    private static final long serialVersionUID = -3164266294682898008L;
    public long cloudEnd;
    public List<String> cloudIcons;
    public String cloudId;
    public String cloudSectionId;
    public String cloudSlogan;
    public long cloudStart;
    public String cloudType;
    public String cloudUrl;
    public List<String> cloudUrls;
    public String cloudVersion;
    public MineTabMyFocusList focusList;
    public MineTabFortuneResponse fortuneData;
    public MineTabHeaderCellData headerCellData;
    public String itemName;
    public int itemType;
    /**
     * Transient, so Java serialization drops it. After that, isClicked gives false and setClicked
     * does nothing until the field is set again.
     */
    public transient MineTabCloudListItem mineTabCloudListItem;
    public MineTabNormalEntryData normalData;

    public boolean isClicked() {
        MineTabCloudListItem mineTabCloudListItem = this.mineTabCloudListItem;
        return mineTabCloudListItem != null && mineTabCloudListItem.clicked;
    }

    public void setClicked() {
        MineTabCloudListItem mineTabCloudListItem = this.mineTabCloudListItem;
        if (mineTabCloudListItem != null) {
            mineTabCloudListItem.clicked = true;
        }
    }
}

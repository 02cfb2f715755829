/*
 * Wraps a name as a list entry of sub-item type 1. Two instances are equal when their names match
 * after trimming and ignoring case, with a null name treated as empty.
 */
package com.tencent.reading.subscription.model;

import com.tencent.reading.utils.StringUtils;

public class NameSubItem implements SubItem {
    private String name;

    public NameSubItem(String str) {
        this.name = str;
    }

    public String getName() {
        return StringUtils.nullToEmpty(this.name);
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && (obj instanceof NameSubItem) && ((NameSubItem) obj).getName().trim().equalsIgnoreCase(getName().trim());
    }

    @Override
    public int getMySubItemType() {
        return 1;
    }
}

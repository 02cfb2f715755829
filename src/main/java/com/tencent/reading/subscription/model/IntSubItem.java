/*
 * Holds an int as a list entry whose sub-item type code is always 2.
 */
package com.tencent.reading.subscription.model;

public class IntSubItem implements SubItem {
    private int value;

    public IntSubItem(int i) {
        this.value = i;
    }

    @Override
    public int getMySubItemType() {
        return 2;
    }
}

/*
 * Implemented by subscription list entries, each of which reports an int type code.
 */
package com.tencent.reading.subscription.model;

public interface SubItem {
    int getMySubItemType();
}

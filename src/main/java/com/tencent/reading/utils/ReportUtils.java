package com.tencent.reading.utils;

import com.tencent.reading.model.pojo.Item;

public class ReportUtils {

    /** Whether the article may be reported (complained about): a real item that does not forbid it. */
    public static boolean canReport(Item item) {
        return ItemUtils.isValidItem(item) && item.disableReport == 0;
    }
}

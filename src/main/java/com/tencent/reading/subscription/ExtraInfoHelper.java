/*
 * Writes a "from" source string into the local ExtraInfo of subscription list items, either across
 * a whole list or for one item.
 */
package com.tencent.reading.subscription;

import com.tencent.reading.model.pojo.ExtraInfo;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.utils.CollectionUtils;

import java.util.List;

/**
 * Desc: 设置ExtraInfo
 */
public class ExtraInfoHelper {
    public static void setFromForList(List list, String fromStr) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Elements that are not RssCatListItem are skipped. An existing ExtraInfo keeps its other
        // fields and only has from changed.
        for (Object object : list) {
            if (object instanceof RssCatListItem) {
                RssCatListItem item = (RssCatListItem) object;

                if (item.mLocalExtraInfo != null) {
                    item.mLocalExtraInfo.from = fromStr;
                } else {
                    ExtraInfo extraInfo = new ExtraInfo();
                    extraInfo.from = fromStr;
                    item.mLocalExtraInfo = extraInfo;
                }
            }
        }
    }

    public static void setFrom(RssCatListItem item, String fromStr) {
        if (item == null) {
            return;
        }
        // Unlike setFromForList, this always installs a fresh ExtraInfo, dropping any fields the
        // item's old one held.
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.from = fromStr;
        item.mLocalExtraInfo = extraInfo;
    }
}

/*
 * Contract for a detail page host: channel id, item, channel selection, comment offset, back-guide
 * flag.
 */
package com.tencent.reading.module.detail;

import com.tencent.reading.model.pojo.Item;

public interface DetailHost {
    String getChlid();

    Item getmItem();

    void selectChannel(String str);

    void setCommentPosY(int i);

    void setIfAllowShowBackGuide(boolean z);
}

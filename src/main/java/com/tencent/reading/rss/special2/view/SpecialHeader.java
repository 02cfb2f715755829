package com.tencent.reading.rss.special2.view;

import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SpecialReport;

/**
 * Header of a special (topic) list. The page adds getHeaderView to its list, feeds it with
 * setData and tells it when it is shown, hidden and released.
 */
public interface SpecialHeader {

    int getHeaderType();

    View getHeaderView();

    View getAnimationAnchorView();

    void onShow();

    void onHide();

    void onRelease();

    void setData(SpecialReport data, Item relatedItem);
}

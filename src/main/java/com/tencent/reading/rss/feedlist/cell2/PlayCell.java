/*
 * Declares an image-bearing cell: image URL as subtitle, optional play icon, highlight flag and
 * badge dimensions.
 */
package com.tencent.reading.rss.feedlist.cell2;

import com.tencent.reading.rss.feedlist.view.CellBadgeView;
import com.tencent.reading.rss.feedlist.view.CellIconView;

public interface PlayCell<Data> extends Cell<Data> {
    String getSubtitle();

    CellIconView getPlayIcon();

    boolean isHighlighted();

    CellBadgeView getTextStyle();
}

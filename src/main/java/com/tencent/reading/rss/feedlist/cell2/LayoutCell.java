/*
 * Combines amuse-cell data, play icon and title layout, and exposes the title helper.
 */
package com.tencent.reading.rss.feedlist.cell2;

public interface LayoutCell<Data> extends AmuseCellData<Data>, PlayCell<Data>, TitleLayoutCell<Data> {
    TitleLayoutCell<Data> getTitleCell();
}

/*
 * Declares a cell with settable top, bottom, left and right spacing and a flagged switch.
 */
package com.tencent.reading.rss.feedlist.cell2;

public interface StyledCell<Data> extends Cell<Data> {
    int getTop();

    void setTop(int top);

    int getBottom();

    void setBottom(int bottom);

    int getLeft();

    void setLeft(int left);

    int getRight();

    void setRight(int right);

    void setFlagged(boolean flagType);

    boolean isFlagged();
}

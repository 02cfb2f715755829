package com.tencent.reading.rss.feedlist.cell2;

/**
 * Cell for the divider above an item: colour, height, left and right insets (offsetX, offsetY)
 * and visibility. -1 means the default for a value.
 */
public interface CounterCell<Data> extends Cell<Data> {
    int getColor();

    void setColor(int color);

    int getHeight();

    void setHeight(int height);

    int getOffsetX();

    void setOffsetX(int offsetX);

    int getOffsetY();

    void setOffsetY(int offsetY);

    boolean isVisible();

    void setVisible(boolean visible);
}

package com.tencent.reading.rss.feedlist.cell2;

/**
 * Cell with offsets, size, visibility, active state and an anchor point.
 */
public interface CounterCell<Data> extends Cell<Data> {
    int getOffsetX();

    void setOffsetX(int offsetX);

    int getOffsetY();

    void setOffsetY(int offsetY);

    void setWidth(int width);

    void setHeight(int height);

    boolean isActive();

    void setVisible(boolean visible);

    int getAnchorX();

    int getAnchorY();
}

package com.tencent.reading.ui.componment.textlayoutbuilder;

/**
 * Follows the visible range of a list to tell in which direction it scrolls, so text layouts
 * ahead of it can be warmed, and remembers what was warmed last.
 */
public class ListGlyphWarmTracker {
    public enum Direction {
        NONE,
        UP,
        DOWN
    }

    private int firstVisiblePosition = -1;
    private int visibleCount;
    private Direction direction = Direction.NONE;
    private int lastWarmedStart = -1;
    private int lastWarmedCount;

    public synchronized void setVisibleRange(int firstVisiblePosition, int visibleCount) {
        if (this.firstVisiblePosition >= 0 && firstVisiblePosition != this.firstVisiblePosition) {
            direction = firstVisiblePosition > this.firstVisiblePosition ? Direction.DOWN : Direction.UP;
        }
        this.firstVisiblePosition = firstVisiblePosition;
        this.visibleCount = visibleCount;
    }

    /** True once a visible range is known. */
    public synchronized boolean isReady() {
        return firstVisiblePosition >= 0;
    }

    public synchronized Direction getDirection() {
        return direction;
    }

    public synchronized int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    public synchronized int getVisibleCount() {
        return visibleCount;
    }

    public synchronized void onWarmed(int start, int count, Direction direction) {
        this.lastWarmedStart = start;
        this.lastWarmedCount = count;
    }

    public synchronized int getLastWarmedStart() {
        return lastWarmedStart;
    }

    public synchronized int getLastWarmedCount() {
        return lastWarmedCount;
    }
}

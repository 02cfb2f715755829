/*
 * Delegates style and counter state to two child cells instead of storing it. Edge and flag
 * accessors go to the child under StyledCell.class; colour, height, offsets and visibility go to
 * the child under CounterCell.class. Both children must be registered by the time the
 * constructor's setters run.
 */
package com.tencent.reading.rss.feedlist.cell.base;


import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.cell2.CounterCell;
import com.tencent.reading.rss.feedlist.cell2.StyledCell;

public abstract class BaseFeedItemWithSections extends BaseFeedItem<Item> implements StyledCell<Item>, CounterCell<Item> {



    public BaseFeedItemWithSections(Item value, ChannelConfig feedCfg) {
        super(value, feedCfg);
        // These setters run after super() has filled the children, and each writes through to a
        // child; a registry that leaves out the CounterCell or StyledCell entry makes construction
        // throw NullPointerException.
        setColor(-1);
        setHeight(-1);
        // Colour, height, offsets and edges start at -1, the defaults.
        setOffsetX(-1);
        setOffsetY(-1);
        setVisible(true);
        setTop(-1);
        setBottom(-1);
        setLeft(-1);
        setRight(-1);
        setFlagged(false);
    }

    /**
     * Returns the child registered under CounterCell.class, not this object, even though this
     * class also implements CounterCell; null if none was registered.
     */
    public CounterCell<Item> getInfoSection() {
        return getChild(CounterCell.class);
    }

    public StyledCell<Item> getBaseSection() {
        return getChild(StyledCell.class);
    }

    /**
     * Nothing is kept on this object; each read and write goes to the StyledCell child.
     */
    @Override
    public int getTop() {
        return getBaseSection().getTop();
    }

    @Override
    public void setTop(int top) {
        getBaseSection().setTop(top);
    }

    @Override
    public int getBottom() {
        return getBaseSection().getBottom();
    }

    @Override
    public void setBottom(int bottom) {
        getBaseSection().setBottom(bottom);
    }

    @Override
    public int getLeft() {
        return getBaseSection().getLeft();
    }

    @Override
    public void setLeft(int left) {
        getBaseSection().setLeft(left);
    }

    @Override
    public int getRight() {
        return getBaseSection().getRight();
    }

    @Override
    public void setRight(int right) {
        getBaseSection().setRight(right);
    }

    @Override
    public boolean isFlagged() {
        return getBaseSection().isFlagged();
    }

    @Override
    public void setFlagged(boolean value) {
        getBaseSection().setFlagged(value);
    }

    /**
     * The counter accessors below all go to the CounterCell child; setOffsetX and setOffsetY name
     * their parameter index but pass it on unchanged.
     */
    @Override
    public int getOffsetX() {
        return getInfoSection().getOffsetX();
    }

    @Override
    public int getColor() {
        return getInfoSection().getColor();
    }

    @Override
    public void setColor(int value) {
        getInfoSection().setColor(value);
    }

    @Override
    public int getHeight() {
        return getInfoSection().getHeight();
    }

    @Override
    public int getOffsetY() {
        return getInfoSection().getOffsetY();
    }

    @Override
    public void setHeight(int value) {
        getInfoSection().setHeight(value);
    }

    @Override
    public void setOffsetX(int index) {
        getInfoSection().setOffsetX(index);
    }

    @Override
    public void setOffsetY(int index) {
        getInfoSection().setOffsetY(index);
    }

    @Override
    public boolean isVisible() {
        return getInfoSection().isVisible();
    }

    @Override
    public void setVisible(boolean value) {
        getInfoSection().setVisible(value);
    }

}
